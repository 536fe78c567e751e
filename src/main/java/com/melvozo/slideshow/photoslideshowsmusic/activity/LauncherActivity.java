/*
 * Drives the home screen. onCreate first redirects to ProgressActivity when either video service
 * is running. Otherwise it sets the layout, initialises the Audience Network SDK, loads images or
 * asks for storage permission, binds buttons, fills a horizontal more-apps list from a Volley
 * request and loads a native ad. Create and view clicks remember their button id, so a later grant
 * in onRequestPermissionsResult replays that click. Static fields such as instance, pendingAction
 * and moreAppsList are visible to other classes, and onBackPressed uses moreAppsList to choose
 * between an exit screen and a confirmation dialog.
 */
package com.melvozo.slideshow.photoslideshowsmusic.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.ExitNoListener;
import com.ExitYesListener;
import com.InterstitialListener;
import com.MoreAppItem;
import com.MoreAppsAdapter;
import com.MoreAppsErrorListener;
import com.MoreAppsResponseListener;
import com.NativeAdLoadListener;
import com.ShareClickListener;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;
import com.melvozo.slideshow.photoslideshowsmusic.service.CreateVideoService;
import com.melvozo.slideshow.photoslideshowsmusic.service.ImageCreatorService;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class LauncherActivity extends BaseActivity implements View.OnClickListener {

    // for managing permission-dialog
    public static boolean permissionPending = false;

    /**
     * When this is set to 1, the next onResume resets it to 0 and either continues or asks for
     * storage access again.
     */
    public static int pendingAction = 0;

    /**
     * MoreAppsAdapter is built on this same list, and a non-empty list also makes back open the
     * exit screen.
     */
    public static ArrayList<MoreAppItem> moreAppsList = new ArrayList<>();
    public RecyclerView moreAppsRecyclerView;
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appIcons = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public MoreAppsAdapter moreAppsAdapter;

    /**
     * Points at the most recently prepared launcher; prepareStorageAccess sets it.
     */
    public static LauncherActivity instance = null;

    // id of pending actions which remember
    // what button was clicked last
    public int clickedButtonId = 0;

    /**
     * The current interstitial. showInterstitialAd destroys the previous one before replacing it.
     */
    public InterstitialAd interstitialAd;
    public String requestTag;

    // Privacy policy
    public static String privacyPolicyUrl = "https://privacy-policy.example/";


    /**
     * Static hooks for code outside the activity: one returns its current interstitial, the other
     * fills the native ad container with a loaded ad.
     */
    public static InterstitialAd getInterstitialAd(LauncherActivity activity) {
        return activity.interstitialAd;
    }

    public static void showNativeAd(LauncherActivity activity, NativeAd nativeAd) {
        activity.inflateNativeAd(nativeAd);
    }

    public static void styleMenuItem(Context context, MenuItem item) {
        SpannableString spannableString = new SpannableString(item.getTitle());

        item.setTitle(spannableString);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // style menus
        Context context = getApplicationContext();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    styleMenuItem(context, subMenu.getItem(j));
                }
            }

            styleMenuItem(context, item);
        }

        return true;
    }

    /**
     * whether the app has Storage/File Read and write permission
     *
     * @param context
     * @return
     */
    public static boolean hasStoragePermission(Context context) {
        // True only when both read and write are granted; if either is missing the caller asks
        // again.
        int permissionWrite = ContextCompat
                .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat
                .checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        return permissionRead == PackageManager.PERMISSION_GRANTED
                && permissionWrite == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Online only when an active network exists and reports connected; no active network gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The context is cast, so it must be an Activity. Request code 222 is what
     * onRequestPermissionsResult checks, and grant results come back in this order, write then
     * read.
     */
    public static void requestStoragePermissions(Context context) {
        ActivityCompat.requestPermissions(((Activity) context), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, 222);
    }

    /**
     * fill the native ad container with the loaded ad
     */
    public final void inflateNativeAd(NativeAd nativeAd) {
        // Clears any earlier view registration before the ad is bound to the new layout.
        nativeAd.unregisterView();

        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the container as parent for its layout params but attached by the addView
        // call, inside the NativeAdLayout.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // ad choices icon
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        // The ad choices container is emptied so only this AdOptionsView is shown, placed first.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView adIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView adMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button callToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        adTitle.setText(nativeAd.getAdvertiserName());
        adBody.setText(nativeAd.getAdBodyText());
        adSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // only the title and the button react to clicks
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(callToAction);
        // Binds the ad to the whole adView, with the media and icon views passed separately from
        // the clickable list.
        nativeAd.registerViewForInteraction(adView, adMedia, adIcon, clickableViews);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if the video creator service already running, then just
        // show progress activity
        if (isServiceRunning()) {
            // A running CreateVideoService or ImageCreatorService sends the user straight to
            // ProgressActivity with no transition animation. The launcher then finishes, and the
            // early return skips all setup below.
            Intent progressIntent = new Intent(this, ProgressActivity.class);
            startActivity(progressIntent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        setContentView(R.layout.activity_home_main);

        // The ad SDK is initialised before setupMoreApps starts loading the native ad.
        AudienceNetworkAds.initialize(this);

        // Loads images now if permission is already granted; otherwise it asks, and loading waits
        // for onRequestPermissionsResult.
        prepareStorageAccess();

        bindClickListeners();

        // grid more apps
        setupMoreApps();

        // start session
        MyApplication.getInstance().prepareSession();

        if (appIcons != null && appNames != null && isNetworkAvailable(this))
            if (appNames.size() >= 6 && appIcons.size() >= 6 && appLinks.size() >= 0) {

            }
    }

    /**
     * Builds a horizontal list over the shared moreAppsList, requests the app list and then starts
     * loading the native ad.
     */
    public final void setupMoreApps() {
        moreAppsRecyclerView = (RecyclerView) findViewById(R.id.grid_More_Apps);
        moreAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moreAppsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        moreAppsAdapter = new MoreAppsAdapter(this, moreAppsList);
        moreAppsRecyclerView.setAdapter(moreAppsAdapter);

        if (moreAppsList.size() >= 0)
            loadMoreApps();
        else
            moreAppsAdapter.notifyDataSetChanged();

        loadNativeAd();
    }

    /**
     * Also stores this activity in instance and removes CreateVideoService's notification by its
     * NOTIFICATION_ID.
     */
    public final void prepareStorageAccess() {
        instance = this;

        permissionPending = true;

        if (hasStoragePermission(this)) {
            MyApplication.getInstance().loadImages();
        } else {
            requestStoragePermissions(this);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(CreateVideoService.NOTIFICATION_ID);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final boolean isServiceRunning() {
        // True when either CreateVideoService or ImageCreatorService is running, as reported by
        // MyApplication.isServiceRunning.
        return MyApplication.isServiceRunning(this, CreateVideoService.class)
                || MyApplication.isServiceRunning(this, ImageCreatorService.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before acting so each request is handled once. With permission
        // granted, onStart is called directly; otherwise permission is asked for again.
        if (LauncherActivity.pendingAction == 1) {
            LauncherActivity.pendingAction = 0;

            if (hasStoragePermission(this)) {
                this.onStart();
            } else {
                requestStoragePermissions(this);
            }
        }
    }

    /**
     * bind button actions
     */
    public final void bindClickListeners() {

        // create video button
        View createButton = findViewById(R.id.btnCreateVideo);
        // view video button
        View viewButton = findViewById(R.id.btnViewVideo);

        // share app button
        View shareButton = findViewById(R.id.imgShare);
        // rate app button
        View rateButton = findViewById(R.id.imgRateUs);
        // privacy policy
        View privacyButton = findViewById(R.id.imgPrivacy);

        // Create, view, rate and privacy are routed through onClick, while share uses its own
        // ShareClickListener.
        createButton.setOnClickListener(this);

        viewButton.setOnClickListener(this);

        shareButton.setOnClickListener(new ShareClickListener(LauncherActivity.this));
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    /**
     * Create and view clicks first store their id in clickedButtonId, which stays 0 until such a
     * click, so the permission handler can replay it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCreateVideo:

                // The clicked id is remembered, so a grant given later resumes the action.
                clickedButtonId = R.id.btnCreateVideo;
                // has storage access?
                if (hasStoragePermission(this)) {
                    // With permission the action runs now. Without it only the request is made,
                    // and a grant later replays this click.
                    openImageSelection();
                } else
                    requestStoragePermissions(this);

                break;
            case R.id.btnViewVideo:

                clickedButtonId = R.id.btnViewVideo;
                // has storage access?
                if (hasStoragePermission(this)) {
                    showInterstitialAd();
                } else
                    requestStoragePermissions(this);

                break;

            case R.id.imgPrivacy:
                openPrivacyPolicy();
                break;

            case R.id.imgRateUs:
                rateApp();
                break;

            case R.id.imgShare:
                shareApp();
                break;
        }
    }

    public final void openImageSelection() {
        // first reload images
        MyApplication.getInstance().loadImages();

        // Images are reloaded first, so the check reflects the device as it is now, and with none
        // found a toast is shown instead. Before the selection screen opens, the video-created and
        // preview flags are reset and the saved song info is set to null.
        if (MyApplication.getInstance().getAllImages().size() > 0) {
            // clear pending action
            MyApplication.isVideoCreated = false;
            MyApplication.isPreviewMode = false;

            // clear previous selected song info in preference
            MyApplication.getInstance().setSongInfo(null);

            // got to selection activity
            Intent createIntent = new Intent(LauncherActivity.this,
                    ImageSelectionActivity.class);
            startActivity(createIntent);
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.no_images_found_in_device_please_add_images_in_sdcard,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public final void loadMoreApps() {
        // The request is queued on the app's shared request queue under requestTag. Success and
        // failure go to listener objects holding this activity.
        JsonArrayRequest moreAppsRequest = new JsonArrayRequest("http://www.more-apps.example/api.php",
                new MoreAppsResponseListener(LauncherActivity.this),
                new MoreAppsErrorListener(LauncherActivity.this));

        MyApplication.getInstance().addToRequestQueue(moreAppsRequest, requestTag);
    }

    public final void loadNativeAd() {
        // The placement id comes from string resources. The load listener receives both this
        // activity and the ad, and showNativeAd can pass a loaded ad into inflateNativeAd.
        String placementId = getResources().getString(R.string.fb_native);

        NativeAd nativeAd = new NativeAd(this, placementId);
        nativeAd.setAdListener(new NativeAdLoadListener(this, nativeAd));
        nativeAd.loadAd();
    }

    public final void shareApp() {

        String appPackageName = getPackageName();
        // The share text is the app name followed by a store link built from this package name.
        String playStoreLink = "https://play.google.com/store/apps/details?id=" + appPackageName;

        String appName = getString(R.string.app_name);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/*");

        share.putExtra(Intent.EXTRA_TEXT, appName + "\nDownload at : " + playStoreLink);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(share);
    }

    /**
     * show interstitial ad
     */
    public final void showInterstitialAd() {
        // already exists an interstitial ad
        if (interstitialAd != null) {
            // The old ad is destroyed before a new one takes the field.
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // show custom dialog
        final Dialog dialog = new Dialog(LauncherActivity.this, R.style.Custom_Dialog);
        // remove the black background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog's window background is made transparent and the dialog shows a loading
        // message while the ad loads. It is handed to InterstitialListener together with this
        // activity.
        dialog.setContentView(R.layout.dialog_layout);
        TextView messageText = (TextView) dialog.findViewById(R.id.title);
        messageText.setText("Loading Ad..");
        dialog.show();

        // create a new interstitialAd
        interstitialAd = new InterstitialAd(getApplicationContext(),
                getString(R.string.fb_Interstitial));
        // The ad is loaded with CacheFlag.VIDEO, so its video assets are cached.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        interstitialAd.setAdListener(new InterstitialListener(LauncherActivity.this, dialog));
    }

    /**
     * Opens privacyPolicyUrl in whatever app handles ACTION_VIEW for it.
     */
    public final void openPrivacyPolicy() {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(privacyPolicyUrl));
        startActivity(viewIntent);
    }

    public final void rateApp() {
        // The market scheme needs an installed app that handles it; when none does, the store's
        // web page opens instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {

        // A non-empty more-apps list opens Back_Screen_Activity and finishes. An empty one asks
        // for confirmation, with yes and no handled by ExitYesListener and ExitNoListener.
        if (moreAppsList.size() > 0) {
            LauncherActivity.this.startActivity(new Intent(this, Back_Screen_Activity.class));
            finish();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure to leave App ?");

            builder.setPositiveButton("yes", new ExitYesListener(LauncherActivity.this));
            builder.setNegativeButton("No", new ExitNoListener(LauncherActivity.this));
            builder.create().show();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 222, which requestStoragePermissions uses, is handled here.
        if (requestCode == 222) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0) {
                boolean readingPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                boolean writingPermissionGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                // Images load only when both results are granted, and a clicked button's action
                // then resumes. Otherwise the request is
                // repeated only while the system still allows a rationale for either permission,
                // so once the user has chosen not to be asked again, nothing further happens.
                if (readingPermissionGranted && writingPermissionGranted) {
                    MyApplication.getInstance().loadImages();
                    // clickedButtonId is still 0 when the request came from launch rather than a
                    // click, so nothing is replayed. Otherwise onClick runs again, finds
                    // permission granted and performs the action.
                    if (clickedButtonId != 0)
                        onClick(findViewById(clickedButtonId));
                } else {
                    // ask again while the user can still be asked
                    if (ActivityCompat
                            .shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestStoragePermissions(this);
                    }
                }
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
