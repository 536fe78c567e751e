/*
 * Runs the slideshow preview and editing screen. On creation it starts ImageCreatorService, which
 * fills the application's imagePaths list with rendered frames. A PlaybackController, posted again
 * and again on the main handler, calls updateProgress to load the next frame into the preview and
 * advance playPosition. The seek bar counts 30 steps for each selected image after the first, its
 * secondary progress shows how many frames exist, and seekAudio maps a position onto the looping
 * music player. Bottom buttons either switch the visible option list or open other screens for a
 * result, which onActivityResult handles by restarting rendering or playback. NEXT checks free
 * storage and starts the ad flow, and startVideoExport passes the video name to CreateVideoService
 * and opens ProgressActivity.
 */
package com.melvozo.slideshow.photoslideshowsmusic.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BaseActivity;
import com.CancelDialogListener;
import com.CancelListener;
import com.DelayedStartRunnable;
import com.DurationClickListener;
import com.EditableView;
import com.FadeInListener;
import com.FadeOutListener;
import com.FrameAdapter;
import com.GoToSettingsListener;
import com.ImageItem;
import com.ImageLoadCallback;
import com.ItemClickListener;
import com.NativeAdCallback;
import com.PreviewCallback;
import com.RecyclerTouchListener;
import com.SaveListener;
import com.SongInfo;
import com.StickerAdapter;
import com.StickerView;
import com.ThemeAdapter;
import com.TouchListener;
import com.YesListener;
import com.AppPaths;
import com.BitmapUtils;
import com.ResetThread;
import com.StartThread;
import com.PreparedListener;
import com.UiRunnable;
import com.LoadAudioThread;
import com.PreviewListener;
import com.OperationListener;
import com.AdLoadListener;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker.TextActivity;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;
import com.melvozo.slideshow.photoslideshowsmusic.service.CreateVideoService;
import com.melvozo.slideshow.photoslideshowsmusic.service.ImageCreatorService;
import com.melvozo.slideshow.photoslideshowsmusic.view.ScaleCardLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set to the current activity in setupToolbar, so getInstance returns null until the first
     * preview has finished that step.
     */
    public static PreviewActivity instance;
    /**
     * Snapshot of selectedImages taken just before the image selection screen opens; imagesChanged
     * compares the returned list against it.
     */
    public ArrayList<ImageItem> previousImages = new ArrayList<>();
    /**
     * Drawable ids shown in the sticker list, in this order; initViews hands the array to
     * StickerAdapter.
     */
    public Integer[] stickerResIds = {R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9,
            R.drawable.a13, R.drawable.s10, R.drawable.s11, R.drawable.a13, R.drawable.s17, R.drawable.s26, R.drawable.s13, R.drawable.s31, R.drawable.s25, R.drawable.s24, R.drawable.a45, R.drawable.a44, R.drawable.s2};
    public ImageView previewImage;
    public EditableView editableView;
    public TextView timeText;
    public TextView endTimeText;
    public ImageView frameImage;
    public FrameLayout frameMain;
    public SeekBar seekBar;
    public View playPauseButton;
    public LinearLayout stickerButton;
    public LinearLayout textButton;
    public LinearLayout durationButton;
    public LinearLayout effectButton;
    public LinearLayout frameButton;
    public LinearLayout addImageButton;
    public RecyclerView durationRecycler;
    public RecyclerView frameRecycler;
    /**
     * Position in seek bar steps, where 30 steps cover one image. updateProgress also uses it,
     * modulo the frame count, as an index into app.imagePaths.
     */
    public int playPosition = 0;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. While it is set,
     * onProgressChanged clamps the position and seeks the music, and updateProgress stops writing
     * the seek bar progress.
     */
    public boolean seeking = false;
    /**
     * Created when the activity is constructed, so it posts to the main thread; it carries every
     * playback tick.
     */
    public Handler handler = new Handler();
    public RequestManager imageLoader;
    /**
     * The single Runnable that drives frame playback; pause, resume and stop all act on this
     * instance.
     */
    public PlaybackController playbackController = new PlaybackController();
    public MediaPlayer mediaPlayer;
    /**
     * Last id passed to setBackgroundResource, where -1 means no frame overlay.
     */
    public int backgroundRes;
    /**
     * Created in initViews; addSticker appends every sticker placed on the preview.
     */
    public ArrayList<View> stickerViews;
    /**
     * The sticker currently in edit mode, or null before any sticker has been added.
     */
    public StickerView activeSticker;

    public ArrayList<ImageItem> selectedImages;
    public int frameIndex;
    public Toolbar toolbar;
    public View loader;
    public RecyclerView themeRecycler;
    public ThemeAdapter themeAdapter;
    public MyApplication app;
    public ScaleCardLayout scaleCard;
    public ArrayList<Integer> themeIds = new ArrayList<Integer>();
    /**
     * Seconds-per-image choices, one DurationAdapter row each.
     */
    public Float[] durationOptions = new Float[]{1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f};
    public LayoutInflater inflater;
    public DurationAdapter durationAdapter;

    public LinearLayout addMusicButton;
    public LinearLayout imageEditButton;
    public RecyclerView stickerRecycler;
    public InterstitialAd interstitialAd;
    /**
     * Starts at 2 and is replaced by the application's value in setupToolbar. It sets the tick
     * delay, the time labels and the audio seek offset.
     */
    public float secondsPerImage = 2;
    /**
     * Must be non-null when startVideoExport runs, which appends ".mp4" if the suffix is missing.
     */
    public String videoName;
    public FrameAdapter frameAdapter;
    public PreviewCallback previewListener = new PreviewListener(this);

    /**
     * This and the following static getters, setters and forwarders let the listener, thread and
     * runnable classes, which receive the activity as an argument, reach its fields and methods.
     */
    public static float getSecondsPerImage(PreviewActivity previewActivity) {
        return previewActivity.secondsPerImage;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static float setSecondsPerImage(PreviewActivity previewActivity, float seconds) {
        previewActivity.secondsPerImage = seconds;
        return seconds;
    }

    public static int setFrameIndex(PreviewActivity previewActivity, int frameIndex) {
        previewActivity.frameIndex = frameIndex;
        return frameIndex;
    }

    /**
     * Free space on the data partition in whole mebibytes. The block count is cast to long before
     * multiplying so that large partitions do not overflow int: 3,000,000 blocks of 4096 bytes is
     * 12,288,000,000 bytes, which divided by 1048576 gives 11718. The NEXT action treats 100 or
     * less as low storage.
     */
    public static long getFreeStorageMb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize() / 1048576L;
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap at its current size, drawing the background first
     * and then the view with its children. The view must already be laid out, because a zero width
     * or height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap captureView(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            // Color 0 is fully transparent, so with no background the uncovered areas stay
            // transparent in the bitmap.
            canvas.drawColor(0);
        }
        view.draw(canvas);
        return createBitmap;
    }

    public static MediaPlayer getMediaPlayer(PreviewActivity previewActivity) {
        return previewActivity.mediaPlayer;
    }

    public static Handler getHandler(PreviewActivity previewActivity) {
        return previewActivity.handler;
    }

    public static View getPlayPauseButton(PreviewActivity previewActivity) {
        return previewActivity.playPauseButton;
    }

    public static FrameLayout getFrameMain(PreviewActivity previewActivity) {
        return previewActivity.frameMain;
    }

    public static ImageView getPreviewImage(PreviewActivity previewActivity) {
        return previewActivity.previewImage;
    }

    public static SeekBar getSeekBar(PreviewActivity previewActivity) {
        return previewActivity.seekBar;
    }

    public static TextView getTimeText(PreviewActivity previewActivity) {
        return previewActivity.timeText;
    }

    public static EditableView getEditableView(PreviewActivity previewActivity) {
        return previewActivity.editableView;
    }

    public static InterstitialAd getInterstitialAd(PreviewActivity previewActivity) {
        return previewActivity.interstitialAd;
    }

    public static StickerView getActiveSticker(PreviewActivity previewActivity) {
        return previewActivity.activeSticker;
    }

    public static StickerView setActiveSticker(PreviewActivity previewActivity, StickerView stickerView) {
        previewActivity.activeSticker = stickerView;
        return stickerView;
    }

    public static PlaybackController getPlaybackController(PreviewActivity previewActivity) {
        return previewActivity.playbackController;
    }

    /**
     * Null until setupToolbar has run on some instance.
     */
    public static PreviewActivity getInstance() {
        return instance;
    }

    public static MyApplication getApp(PreviewActivity previewActivity) {
        return previewActivity.app;
    }

    public static ArrayList getStickerViews(PreviewActivity previewActivity) {
        return previewActivity.stickerViews;
    }

    public static void startVideoExportFor(PreviewActivity previewActivity) {
        previewActivity.startVideoExport();
    }

    public static void addStickerFor(PreviewActivity previewActivity, Bitmap bitmap) {
        previewActivity.addSticker(bitmap);
    }

    public static boolean hasStoragePermissions(Context context) {
        // Both permissions must be granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static Float[] getDurationOptions(PreviewActivity previewActivity) {
        return previewActivity.durationOptions;
    }

    public static void prepareMediaPlayerFor(PreviewActivity previewActivity) {
        previewActivity.prepareMediaPlayer();
    }

    public static void pausePlaybackFor(PreviewActivity previewActivity) {
        previewActivity.pausePlayback();
    }

    public static void resumePlaybackFor(PreviewActivity previewActivity) {
        previewActivity.resumePlayback();
    }

    public static void updateProgressFor(PreviewActivity previewActivity) {
        previewActivity.updateProgress();
    }

    public static void showVideoNameDialogFor(PreviewActivity previewActivity) {
        previewActivity.showVideoNameDialog();
    }

    public int getThemeIndex() {
        return this.app.getThemeIndex();
    }

    /**
     * A value of -1 clears the overlay. Any other id is decoded and stretched to the screen width
     * and height without keeping its aspect ratio, and with filtering off. The id is stored in the
     * field and in the application in both cases.
     */
    public void setBackgroundResource(int resId) {
        this.backgroundRes = resId;
        if (resId == -1) {
            this.frameImage.setImageDrawable(null);
        } else {
            this.frameImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId), MyApplication.screenWidth, MyApplication.screenHeight, false));
        }
        this.app.setBackgroundRes(resId);
    }

    /**
     * Wraps the bitmap in a StickerView with its own OperationListener. It adds the view last in
     * frameMain so it draws above the preview and frame images, then makes it the only sticker in
     * edit mode.
     */
    public final void addSticker(Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new OperationListener(this, stickerView));
        // Matching the parent in both directions, every sticker covers the whole frame
        // area. It is also tracked in stickerViews.
        this.frameMain.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.stickerViews.add(stickerView);
        setActiveStickerView(stickerView);
    }

    /**
     * Turns edit mode off for the previous sticker and for editableView, which may be null, and on
     * for the given sticker. The argument must not be null, since setInEdit is called on it
     * without a check.
     */
    public final void setActiveStickerView(StickerView stickerView) {
        StickerView previous = this.activeSticker;
        if (previous != null) {
            previous.setInEdit(false);
        }
        EditableView editableView = this.editableView;
        if (editableView != null) {
            editableView.setInEdit(false);
        }
        this.activeSticker = stickerView;
        this.activeSticker.setInEdit(true);
    }

    /**
     * Reports a change when the list shrank, or when any of the first previousImages.size()
     * entries now has a different path at the same index. Images appended at the end alone do not
     * count. With [a,b] before: [a,b,c] gives false, [b,a] gives true and [a] gives true. A true
     * result also sets MyApplication.imagesChanged, which this method never clears.
     */
    public final boolean imagesChanged() {
        if (this.previousImages.size() > this.app.getSelectedImages().size()) {
            MyApplication.imagesChanged = true;
            return true;
        }
        for (int i = 0; i < this.previousImages.size(); i++) {
            if (!this.previousImages.get(i).path.equals(this.app.getSelectedImages().get(i).path)) {
                MyApplication.imagesChanged = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Offers a settings shortcut through GoToSettingsListener, or a cancel handled by
     * CancelListener.
     */
    public final void showLowStorageDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
        alertDialogBuilder.setTitle(getString(R.string.low_storage_alert));
        alertDialogBuilder.setMessage(getString(R.string.low_storage_alert_disc));
        alertDialogBuilder.setPositiveButton(R.string.go_to_settings, new GoToSettingsListener(this));
        alertDialogBuilder.setNegativeButton(R.string.cancel, new CancelListener(this));
        alertDialogBuilder.show();
    }

    /**
     * Needs the fields assigned in initViews, so it runs after that. Taps on video_clicker reach
     * the default branch of onClick, which toggles pause and resume.
     */
    public final void bindListeners() {
        findViewById(R.id.video_clicker).setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        // The seek bar gets a TouchListener in addition to the change listener.
        this.seekBar.setOnTouchListener(new TouchListener(this));
        this.addImageButton.setOnClickListener(this);
        this.imageEditButton.setOnClickListener(this);
        this.addMusicButton.setOnClickListener(this);
        this.durationButton.setOnClickListener(this);
        this.frameButton.setOnClickListener(this);
        this.effectButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.stickerButton.setOnClickListener(this);
    }

    /**
     * Runs for request 100; the text screen leaves its rendered text bitmap in
     * TextActivity.trimmedBitmap, and that bitmap becomes a sticker.
     */
    public final void onTextAdded() {
        addSticker(TextActivity.trimmedBitmap);
    }

    /**
     * Looks up every view the other setup steps use, so it must come before setupToolbar and
     * bindListeners. It also builds the horizontal sticker list and starts a native banner
     * request.
     */
    public final void initViews() {
        this.scaleCard = (ScaleCardLayout) findViewById(R.id.scaleCard);


        this.loader = findViewById(R.id.flLoader);


        this.previewImage = (ImageView) findViewById(R.id.previewImageView1);
        this.frameImage = (ImageView) findViewById(R.id.ivFrame);
        this.seekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.endTimeText = (TextView) findViewById(R.id.tvEndTime);
        this.timeText = (TextView) findViewById(R.id.tvTime);
        this.playPauseButton = findViewById(R.id.ivPlayPause);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        themeRecycler = (RecyclerView) findViewById(R.id.rvThemes);
        durationRecycler = (RecyclerView) findViewById(R.id.rvDuration);
        frameRecycler = (RecyclerView) findViewById(R.id.rvFrame);

        this.addImageButton = (LinearLayout) findViewById(R.id.imgEditAddImage);
        this.imageEditButton = (LinearLayout) findViewById(R.id.imgEditImage);
        this.addMusicButton = (LinearLayout) findViewById(R.id.imgEditAddMusic);
        this.durationButton = (LinearLayout) findViewById(R.id.imgEditSetTime);
        this.effectButton = (LinearLayout) findViewById(R.id.imgeffect);
        this.textButton = (LinearLayout) findViewById(R.id.imgText);
        this.stickerButton = (LinearLayout) findViewById(R.id.imgSticker);
        this.frameMain = (FrameLayout) findViewById(R.id.frame_main);
        this.frameButton = (LinearLayout) findViewById(R.id.imgSetFrame);

        // The frame button starts selected and visible; no option list visibility is changed here.
        this.frameButton.setSelected(true);
        this.frameButton.setVisibility(View.VISIBLE);

        // The sticker list is created here, so addSticker can only be used after initViews.
        this.stickerViews = new ArrayList<>();
        this.stickerRecycler = (RecyclerView) findViewById(R.id.sticker_RecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.stickerRecycler.setLayoutManager(linearLayoutManager);
        this.stickerRecycler.setAdapter(new StickerAdapter(this, this.stickerResIds));
        this.stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        // Taps on sticker list items are detected by RecyclerTouchListener and handed to
        // ItemClickListener.
        this.stickerRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, this.stickerRecycler, new ItemClickListener(this)));
        loadNativeAd();
    }

    /**
     * Destroys any earlier interstitial and shows a transparent-backed loading dialog. It then
     * creates a new interstitial whose AdLoadListener receives both this activity and that dialog.
     * loadAd only starts the request, so this method returns before any ad arrives.
     */
    public final void showAdThenExport() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        Dialog dialog = new Dialog(this, R.style.Custom_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_layout);
        ((TextView) dialog.findViewById(R.id.title)).setText("Loading Ad..");
        dialog.show();
        this.interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_Interstitial));
        this.interstitialAd.setAdListener(new AdLoadListener(this, dialog));
        this.interstitialAd.loadAd();
    }

    /**
     * Starts CreateVideoService with the file name under the "VideoName" extra and clears
     * audioChanged. If a sticker has ever been active, it takes that sticker out of edit mode and
     * writes a PNG snapshot of frameMain to AppPaths.previewPath. Finally it brings
     * ProgressActivity up with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public final void startVideoExport() {
        Intent intent = new Intent(this, CreateVideoService.class);
        // "clip" becomes "clip.mp4"; "clip.mp4" is left unchanged.
        if (!this.videoName.endsWith(".mp4")) {
            this.videoName += ".mp4";
        }
        this.app.audioChanged = false;
        intent.putExtra("VideoName", this.videoName);
        startService(intent);
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
            try {
                if (this.stickerViews.size() > 0) {
                    this.app.setBackgroundRes(1);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            try {
                // The capture is scaled to the screen size and written as PNG, where the quality
                // value of 100 has no effect because PNG is lossless. Any failure while capturing
                // or writing is swallowed, and the export continues without the snapshot.
                Bitmap scaleBitmap = BitmapUtils.scaleBitmap(captureView(this.frameMain), MyApplication.screenWidth, MyApplication.screenHeight);
                FileOutputStream fileOutputStream = new FileOutputStream(AppPaths.previewPath);
                scaleBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                scaleBitmap.recycle();
                System.gc();
            } catch (Exception e) {
            }
        }
        Intent intent2 = new Intent(this.app, ProgressActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2);

    }

    /**
     * Requests a native banner ad; NativeAdCallback receives the activity, the view attributes and
     * the ad, so showing it happens there.
     */
    public void loadNativeAd() {
        NativeAdViewAttributes nAtt = new NativeAdViewAttributes();
        NativeBannerAd nbanner = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner_2));
        nbanner.setAdListener(new NativeAdCallback(this, nAtt, nbanner));
        nbanner.loadAd();
    }

    /**
     * Back and the home button both lead here instead of closing the screen. Yes is handled by
     * YesListener, while "stay here" has no listener and only dismisses the dialog.
     */
    public final void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.hi);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.are_you_sure_your_video_is_not_prepared_yet_);
        builder.setPositiveButton(R.string.yes_cap, new YesListener(this));
        builder.setNegativeButton(R.string.stay_here, null);
        builder.create().show();
    }

    /**
     * Handles results from the text screen (100), image selection (102), image editing (103) and
     * music (104).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cleared for every result; the add image and edit image buttons set it before opening
        // their screens.
        this.app.inSelection = false;
        // A cancelled result changes nothing beyond clearing inSelection.
        // Request 100 is text, 102 is image selection and 103 is image editing. Every other code,
        // including 104 from the music screen, takes the full restart branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                onTextAdded();
            } else if (requestCode != 102) {
                if (requestCode != 103) {
                    // Stopping resets playPosition to 0 and rebuilds the music player. The
                    // renderer is restarted when its static running flag is set or when
                    // MyApplication.isServiceRunning reports it is not running. Before each start,
                    // imagePaths is cleared and limit is raised to Integer.MAX_VALUE, and the same
                    // steps appear in the other restart branches.
                    this.playbackController.stop();
                    if (ImageCreatorService.running || !MyApplication.isServiceRunning(this.app, ImageCreatorService.class)) {
                        MyApplication.imagesChanged = false;
                        this.app.imagePaths.clear();
                        this.app.limit = Integer.MAX_VALUE;

                        Intent intent2 = new Intent(getApplicationContext(), ImageCreatorService.class);
                        intent2.putExtra("selected_theme", this.app.getSelectedTheme());
                        startService(intent2);
                    }
                    // Setting audioChanged makes later loadAudio and startPlaybackWhenReady calls
                    // take the direct path. prepareMediaPlayer runs again so the player reflects
                    // the song chosen on the music screen, and resume starts the tick chain.
                    this.app.resetRequired = false;
                    this.app.audioChanged = true;
                    this.app.slidesReady = true;
                    this.playPosition = 0;
                    prepareMediaPlayer();
                    this.playbackController.resume();
                } else {
                    // After image editing, rendering restarts as above but playback is not
                    // resumed. Only the seek bar and end time are recomputed for the current
                    // images.
                    this.playbackController.stop();
                    if (ImageCreatorService.running || !MyApplication.isServiceRunning(this.app, ImageCreatorService.class)) {
                        MyApplication.imagesChanged = false;
                        this.app.imagePaths.clear();
                        this.app.limit = Integer.MAX_VALUE;

                        Intent intent3 = new Intent(getApplicationContext(), ImageCreatorService.class);
                        intent3.putExtra("selected_theme", this.app.getSelectedTheme());
                        startService(intent3);
                    }
                    this.playPosition = 0;
                    this.seekBar.setProgress(playPosition);
                    this.selectedImages = this.app.getSelectedImages();
                    // End time is (images - 1) × secondsPerImage, truncated: 5 images at 2 s give
                    // 8, shown "00:08"; 4 images at 1.5 s give 4.5, shown "00:04". The matching
                    // seek bar max is (5 - 1) × 30 = 120 steps.
                    int size = (int) (((float) (this.selectedImages.size() - 1)) * this.secondsPerImage);
                    this.seekBar.setMax((this.app.getSelectedImages().size() - 1) * 30);
                    this.endTimeText.setText(String.format("%02d:%02d", size / 60, size % 60));
                }
            } else if (imagesChanged()) {
                stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                this.playbackController.stop();
                this.seekBar.postDelayed(new DelayedStartRunnable(this), 1000);
                int size2 = (int) (((float) (this.selectedImages.size() - 1)) * this.secondsPerImage);
                this.selectedImages = this.app.getSelectedImages();
                this.seekBar.setMax((this.app.getSelectedImages().size() - 1) * 30);
                this.endTimeText.setText(String.format("%02d:%02d", size2 / 60, size2 % 60));
            } else {
                // With only appended images, rendering restarts from scratch when the service
                // reports running or when fewer frames exist than the new list needs. Four fully
                // rendered images give 90 frames; appending a fifth needs (5 - 1) × 30 = 120, so
                // 90 < 120 triggers a restart and a rewind to 0.
                if (ImageCreatorService.running || this.app.imagePaths.size() < (this.app.getSelectedImages().size() - 1) * 30) {
                    MyApplication.imagesChanged = false;
                    this.app.imagePaths.clear();
                    this.app.limit = Integer.MAX_VALUE;

                    Intent intent4 = new Intent(getApplicationContext(), ImageCreatorService.class);
                    intent4.putExtra("selected_theme", this.app.getSelectedTheme());
                    startService(intent4);
                    this.playPosition = 0;
                    this.seekBar.setProgress(0);
                }
                int size3 = (int) (((float) (this.selectedImages.size() - 1)) * this.secondsPerImage);
                this.selectedImages = this.app.getSelectedImages();
                this.seekBar.setMax((this.app.getSelectedImages().size() - 1) * 30);
                this.endTimeText.setText(String.format("%02d:%02d", size3 / 60, size3 % 60));
            }
        }
    }

    /**
     * Exit always goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * The frame, duration, effect and sticker buttons each show their own list and hide the other
     * three. Add image, edit image and music pause playback and open screens for results 102, 103
     * and 104, while text opens request 100 without pausing. Any other bound view, such as
     * video_clicker, toggles between pause and resume.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSetFrame:
                this.frameRecycler.setVisibility(View.VISIBLE);
                this.themeRecycler.setVisibility(View.GONE);
                this.durationRecycler.setVisibility(View.GONE);
                this.stickerRecycler.setVisibility(View.GONE);
                break;
            case R.id.imgEditAddImage:
                // The loader is hidden here because resumePlayback refuses to start the music
                // while the loader is visible.
                this.loader.setVisibility(View.GONE);
                MyApplication.imagesChanged = true;
                this.app.inSelection = true;
                // Snapshot for imagesChanged, taken before the selection screen can change the
                // list.
                this.previousImages.clear();
                this.previousImages.addAll(this.selectedImages);
                this.playbackController.pause();
                Intent intent = new Intent(this, ImageSelectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("extra_from_preview", true);
                startActivityForResult(intent, 102);
                return;
            case R.id.imgEditAddMusic:
                this.loader.setVisibility(View.GONE);
                this.playbackController.pause();
                MyApplication.imagesChanged = true;
                startActivityForResult(new Intent(this, SongEditActivity.class), 104);
                return;
            case R.id.imgEditSetTime:
                this.durationRecycler.setVisibility(View.VISIBLE);
                this.frameRecycler.setVisibility(View.GONE);
                this.themeRecycler.setVisibility(View.GONE);
                this.stickerRecycler.setVisibility(View.GONE);
                return;
            case R.id.imgText:
                startActivityForResult(new Intent(this, TextActivity.class), 100);
                return;
            case R.id.imgeffect:
                this.themeRecycler.setVisibility(View.VISIBLE);
                this.frameRecycler.setVisibility(View.GONE);
                this.durationRecycler.setVisibility(View.GONE);
                this.stickerRecycler.setVisibility(View.GONE);
                break;
            case R.id.imgEditImage:
                this.loader.setVisibility(View.GONE);
                this.app.inSelection = true;
                MyApplication.imagesChanged = true;
                this.playbackController.pause();
                startActivityForResult(new Intent(this, ImageEditActivity.class).putExtra("extra_from_preview", true)
                        .putExtra("KEY", "FromPreview"), 103);
                return;
            case R.id.imgSticker:
                this.stickerRecycler.setVisibility(View.VISIBLE);
                this.themeRecycler.setVisibility(View.GONE);
                this.frameRecycler.setVisibility(View.GONE);
                this.durationRecycler.setVisibility(View.GONE);
                break;
            default:
                if (this.playbackController.isPaused()) {
                    this.playbackController.resume();
                    return;
                } else {
                    this.playbackController.pause();
                    return;
                }
        }

    }

    /**
     * Clears stale frame paths and starts ImageCreatorService before super.onCreate. Rendering
     * therefore starts even when the permission check below sends the user to LauncherActivity and
     * this screen finishes.
     */
    @Override
    public void onCreate(Bundle bundle) {
        this.app = MyApplication.getInstance();
        this.app.imagePaths.clear();
        MyApplication.imagesChanged = false;
        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
        intent.putExtra("selected_theme", this.app.getSelectedTheme());
        startService(intent);
        super.onCreate(bundle);

        setContentView(R.layout.activity_preview);
        // The display stays on during the preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without both storage permissions, no views are set up, LauncherActivity is opened
        // instead with FLAG_ACTIVITY_CLEAR_TOP, and this screen finishes.
        if (hasStoragePermissions(this)) {
            // Order matters: initViews assigns the views, setupToolbar reads them and starts
            // playback, and bindListeners attaches the handlers.
            initViews();
            setupToolbar();
            bindListeners();
            return;
        }
        Intent intent2 = new Intent(this, LauncherActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2);
        finish();
    }

    /**
     * Reuses the selection menu, renames its done item to "NEXT" and removes the clear item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        menu.findItem(R.id.menu_done).setTitle("NEXT");
        menu.removeItem(R.id.menu_clear);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int i2 = 0; i2 < subMenu.size(); i2++) {
                    tintMenuItem(getApplicationContext(), subMenu.getItem(i2));
                }
            }
            tintMenuItem(getApplicationContext(), item);
        }
        return true;
    }

    public static void tintMenuItem(Context context, MenuItem menuItem) {
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        menuItem.setTitle(spannableString);
    }

    /**
     * Home acts like back and opens the exit confirmation. NEXT shows the low storage dialog when
     * 100 MB or less is free (exactly 100 counts as low); otherwise it pauses and starts the ad
     * flow. Both cases still fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();

        } else if (itemId == R.id.menu_done) {
            if (getFreeStorageMb() <= 100) {
                showLowStorageDialog();
            } else {
                this.playbackController.pause();
                showAdThenExport();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pausing here stops the ticks and the music while the screen is hidden. onResume does not
     * undo this, so playback waits for a tap or a result handler.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.playbackController.pause();
    }

    /**
     * playPosition follows every change, including setProgress calls made by code. Only during a
     * drag is the position clamped, the frame redrawn and the music moved. A clamp calls
     * setProgress with a different value, which calls this method again with the clamped value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.playPosition = progress;
        if (this.seeking) {
            // The user cannot seek past the frames that are already rendered.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            updateProgress();
            seekAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seeking = false;
    }

    /**
     * Pauses only a player that exists and is playing, so it can be called in any state.
     */
    public final void pausePlayback() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null && player.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    /**
     * While the loader is visible the music stays silent; updateProgress starts it once the first
     * frame has played.
     */
    public final void resumePlayback() {
        if (this.loader.getVisibility() != View.VISIBLE) {
            MediaPlayer player = this.mediaPlayer;
            if (player != null && !player.isPlaying()) {
                this.mediaPlayer.start();
            }
        }
    }

    /**
     * Does nothing when no song is set. Looping keeps the music going when the slideshow runs
     * longer than the song, which is why seekAudio wraps positions by the duration.
     */
    public final void prepareMediaPlayer() {
        SongInfo songInfo = this.app.getSongInfo();
        if (songInfo != null) {
            // The player this one replaces is released first.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = MediaPlayer.create(this, Uri.parse(songInfo.path));
            // A song file that can no longer be read gives no player, and so no music.
            if (this.mediaPlayer == null) {
                return;
            }
            this.mediaPlayer.setLooping(true);
            try {
                this.mediaPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run on the main thread, since Glide's clearMemory requires it. The pending tick is
     * removed before stopping, and the memory cache is cleared so frames rewritten at the same
     * paths are not taken from memory. The loader is shown until updateProgress hides it on the
     * first frame.
     */
    public void restartSlideshow() {
        MyApplication.imagesChanged = false;
        this.app.imagePaths.clear();
        this.handler.removeCallbacks(this.playbackController);
        this.playbackController.stop();
        Glide.get(this).clearMemory();
        new ResetThread(this).start();
        AppPaths.clearOutput();
        this.imageLoader = Glide.with(this);
        this.loader.setVisibility(View.VISIBLE);
        loadAudio();
        startPlaybackWhenReady();
    }

    /**
     * Converts seek bar steps to milliseconds as position / 30 × secondsPerImage × 1000, wrapped
     * by the song length. Position 90 at 2 s gives 6000 ms, and with a 5000 ms song it seeks to
     * 1000. A player in the wrong state throws IllegalStateException, which is caught.
     */
    public final void seekAudio() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            try {
                // 30 seek bar steps make up one image's display time.
                player.seekTo(((int) ((((float) this.playPosition) / 30.0f) * this.secondsPerImage * 1000.0f)) % this.mediaPlayer.getDuration());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When audioChanged is false, the work goes to LoadAudioThread and this method returns.
     * Otherwise it prepares a MediaPlayer synchronously from the song path, marks the song type
     * "temp", stores the song info back in the application and posts UiRunnable. A failure,
     * including no song being set, is swallowed, and UiRunnable is still posted.
     */
    public void loadAudio() {
        if (!this.app.audioChanged) {
            new LoadAudioThread(this).start();
            return;
        }
        try {
            SongInfo songInfo = this.app.getSongInfo();
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(songInfo.getPath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            songInfo.path = songInfo.getPath();
            player.setOnPreparedListener(new PreparedListener(this, songInfo));
            songInfo.type = "temp";
            this.app.setSongInfo(songInfo);
        } catch (Exception e) {
        }
        runOnUiThread(new UiRunnable(this));
    }

    /**
     * With changed audio the tick chain starts at once; otherwise StartThread decides when to
     * start.
     */
    public void startPlaybackWhenReady() {
        if (this.app.audioChanged) {
            this.playbackController.resume();
        } else {
            new StartThread(this).start();
        }
    }

    /**
     * One playback tick. At or past the seek bar max it rewinds to 0, stops playback and shows
     * "00:00", so the slideshow does not loop. Otherwise it advances only while progress is behind
     * the number of rendered frames; when rendering lags, ticks repeat without moving. Every
     * exception is caught and printed, so a failed load never ends the tick chain.
     */
    public final void updateProgress() {
        try {
            this.imageLoader = Glide.with(this);
            if (this.playPosition >= this.seekBar.getMax()) {
                this.playPosition = 0;
                this.playbackController.stop();
                this.timeText.setText(String.format("%02d:%02d", 0, 0));
                return;
            }
            // The first tick past position 0 while the loader is showing hides it and starts the
            // music.
            if (this.playPosition > 0 && this.loader.getVisibility() == View.VISIBLE) {
                this.loader.setVisibility(View.GONE);
                MediaPlayer player = this.mediaPlayer;
                if (player != null && !player.isPlaying()) {
                    this.mediaPlayer.start();
                }
            }
            // Secondary progress marks how many frames have been rendered so far.
            this.seekBar.setSecondaryProgress(this.app.imagePaths.size());
            // With no frames yet, both values are 0 and this is skipped, so the modulo below never
            // divides by zero.
            if (this.seekBar.getProgress() < this.seekBar.getSecondaryProgress()) {
                // The modulo keeps the index inside imagePaths even when the position came from a
                // seek.
                this.playPosition = this.playPosition % this.app.imagePaths.size();
                DrawableRequestBuilder<String> request = this.imageLoader.load(this.app.imagePaths.get(this.playPosition)).dontAnimate();
                // A signature stamped with the current time makes Glide treat each load as new, so
                // a frame file rewritten at the same path is not taken from cache.
                request.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0));
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                request.listener(new ImageLoadCallback(this)).into(this.previewImage);
                this.playPosition++;
                // During a drag, the user's thumb position is left alone.
                if (!this.seeking) {
                    this.seekBar.setProgress(this.playPosition);
                }
                // Elapsed time is position / 30 × secondsPerImage: position 45 at 2 s gives 3,
                // shown "00:03".
                int elapsed = (int) (((((float) this.playPosition) / 30.0f) * this.secondsPerImage) / 1.0f);
                this.timeText.setText(String.format("%02d:%02d", elapsed / 60, elapsed % 60));
                int size = (int) (((float) (this.selectedImages.size() - 1)) * this.secondsPerImage);
                this.endTimeText.setText(String.format("%02d:%02d", size / 60, size % 60));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Beyond the toolbar, it publishes the instance, loads secondsPerImage and the selected
     * images, and sizes the seek bar. It also builds the option lists, shows the first image and
     * starts audio and playback. One selected image gives a max of 0, so the first tick ends
     * playback at once.
     */
    public final void setupToolbar() {
        setSupportActionBar(this.toolbar);
        TextView textView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        textView.setText(getString(R.string.preview));

        instance = this;

        this.secondsPerImage = this.app.getSecondsPerImage();

        this.inflater = LayoutInflater.from(this);

        this.imageLoader = Glide.with(this);
        // The same application singleton assigned in onCreate.
        this.app = MyApplication.getInstance();
        this.selectedImages = this.app.getSelectedImages();
        this.seekBar.setMax((this.selectedImages.size() - 1) * 30);
        int size = (int) (((float) (this.selectedImages.size() - 1)) * this.secondsPerImage);
        this.endTimeText.setText(String.format("%02d:%02d", size / 60, size % 60));


        this.setupRecyclers();
        if (this.app.getSelectedImages().size() > 0) {
            // The first selected image is shown directly until rendered frames replace it.
            this.imageLoader.load(this.app.getSelectedImages().get(0).path).into(this.previewImage);
        }

        this.loadAudio();
        this.startPlaybackWhenReady();
    }

    /**
     * Builds the theme, frame and duration lists, each horizontal in a single row; the sticker
     * list is set up in initViews.
     */
    public final void setupRecyclers() {
        this.themeAdapter = new ThemeAdapter(this);
        // Each list gets its own manager with one row, horizontal and not reversed, because a
        // layout manager cannot be attached to two RecyclerViews.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);

        this.themeRecycler.setLayoutManager(gridLayoutManager);
        this.themeRecycler.setItemAnimator(new DefaultItemAnimator());
        this.themeRecycler.setAdapter(this.themeAdapter);

        this.frameAdapter = new FrameAdapter(this);

        this.frameRecycler.setLayoutManager(gridLayoutManager2);
        this.frameRecycler.setItemAnimator(new DefaultItemAnimator());
        this.frameRecycler.setAdapter(this.frameAdapter);

        this.durationAdapter = new DurationAdapter();

        this.durationRecycler.setLayoutManager(gridLayoutManager3);
        this.durationRecycler.setItemAnimator(new DefaultItemAnimator());
        this.durationRecycler.setAdapter(this.durationAdapter);
    }

    /**
     * The name field is prefilled with "Slideshow_", the month, day and four-digit year, an
     * underscore, the 24-hour hour and minute, and ".mp4". It is fully selected so typing replaces
     * it, and SaveListener reads the field when Save is pressed.
     */
    @SuppressLint("ResourceAsColor")
    public final void showVideoNameDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.hiii);
        final EditText editText = new EditText(this);
        editText.setHint(R.string.enter_story_name);
        editText.setTextColor(ContextCompat.getColor(this, R.color.black));
        alertDialogBuilder.setTitle(R.string.enter_video_name);
        alertDialogBuilder.setView(editText);
        alertDialogBuilder.setPositiveButton(R.string.save, new SaveListener(this, editText));
        alertDialogBuilder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        Dialog dialog = alertDialogBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationForVideoTitleDailog;
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        editText.setText("Slideshow_" + new SimpleDateFormat("MMddyyyy_HHmm", Locale.getDefault()).format(calendar.getTime()) + ".mp4");
        editText.selectAll();
        editText.requestFocus();
        // The keyboard opens with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Shows one row for each entry in durationOptions. The checked row is found by exact float
     * equality with secondsPerImage, which works because all options are halves and so are exact
     * in binary. DurationClickListener receives the adapter and the row's value.
     */
    public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationViewHolder> {

        /**
         * Holds the CheckedTextView with the standard text1 id from the row layout.
         */
        public class DurationViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextView label;

            public DurationViewHolder(View view) {
                super(view);
                this.label = (CheckedTextView) view.findViewById(android.R.id.text1);
            }
        }

        public DurationAdapter() {
        }

        @Override
        public DurationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new DurationViewHolder(PreviewActivity.this.inflater.inflate(R.layout.duration_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(DurationViewHolder durationViewHolder, int position) {
            float seconds = PreviewActivity.getDurationOptions(PreviewActivity.this)[position];
            // Formats with the default locale, for example 1.5 becomes "1.5 Second".
            durationViewHolder.label.setText(String.format("%.1f Second", seconds));
            durationViewHolder.label.setChecked(seconds == PreviewActivity.getSecondsPerImage(PreviewActivity.this));
            durationViewHolder.label.setOnClickListener(new DurationClickListener(this, seconds));
        }

        @Override
        public int getItemCount() {
            return PreviewActivity.getDurationOptions(PreviewActivity.this).length;
        }
    }

    /**
     * The self-reposting playback tick. Its paused flag decides whether run posts itself again,
     * and every transition also pauses or resumes the music and fades the play/pause button.
     */
    public class PlaybackController implements Runnable {
        public ArrayList<ImageItem> images = new ArrayList<>();
        // True while the slideshow is paused.
        public boolean paused = false;

        public PlaybackController() {
        }

        // Shows the next frame and schedules itself again unless paused.
        @Override
        public void run() {
            PreviewActivity.updateProgressFor(PreviewActivity.this);
            if (!this.paused) {
                // The delay is secondsPerImage × 50 ms, rounded: 100 ms at 2 s and 75 ms at 1.5 s.
                PreviewActivity.getHandler(PreviewActivity.this).postDelayed(PreviewActivity.getPlaybackController(PreviewActivity.this),
                        Math.round(PreviewActivity.getSecondsPerImage(PreviewActivity.this) * 50));
            }
        }

        /**
         * Pending callbacks are not removed, so a tick already posted runs once more, but it does
         * not post itself again. The play/pause button fades in over 500 ms and stays visible
         * through fill-after.
         */
        public void pause() {
            this.paused = true;
            PreviewActivity.pausePlaybackFor(PreviewActivity.this);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            PreviewActivity.getPlayPauseButton(PreviewActivity.this).startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new FadeInListener(this));
        }

        public boolean isPaused() {
            return this.paused;
        }

        /**
         * A tick still pending from before a pause is removed, so only one chain of ticks runs.
         */
        public void resume() {
            this.paused = false;
            PreviewActivity.resumePlaybackFor(PreviewActivity.this);
            PreviewActivity.getHandler(PreviewActivity.this).removeCallbacks(this);
            PreviewActivity.getHandler(PreviewActivity.this).postDelayed(PreviewActivity.getPlaybackController(PreviewActivity.this),
                    Math.round(PreviewActivity.getSecondsPerImage(PreviewActivity.this) * 50));
            // The button fades out over 500 ms and stays hidden through fill-after.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new FadeOutListener(this));
            PreviewActivity.getPlayPauseButton(PreviewActivity.this).startAnimation(alphaAnimation);
        }

        /**
         * Pauses, rewinds to 0 and stops and releases the current player. prepareMediaPlayer then
         * builds a new one, so the next resume plays the song from its start. Setting the seek bar
         * to 0 also reaches onProgressChanged.
         */
        public void stop() {
            pause();
            PreviewActivity.this.playPosition = 0;
            if (PreviewActivity.getMediaPlayer(PreviewActivity.this) != null) {
                PreviewActivity.getMediaPlayer(PreviewActivity.this).stop();
                PreviewActivity.getMediaPlayer(PreviewActivity.this).release();
            }
            PreviewActivity.prepareMediaPlayerFor(PreviewActivity.this);
            PreviewActivity.getSeekBar(PreviewActivity.this).setProgress(0);
        }
    }
}
