/*
 * Listener for the launcher's interstitial ad. A load shows the ad at once. Both closing it and an
 * error lead to next(), so a failed ad still lets the flow move on.
 */
package com;

import android.app.Dialog;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.activity.LauncherActivity;
import com.melvozo.slideshow.photoslideshowsmusic.activity.VideoListActivity;

/**
 * The home screen's interstitial: shown once loaded; when it ends (or fails) the loading dialog
 * closes and the clicked button's action goes on.
 */
public class InterstitialListener implements InterstitialAdListener {
    public LauncherActivity activity;
    public Dialog dialog;

    public InterstitialListener(LauncherActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void next() {
        dialog.dismiss();
        // Only the view-video button opens VideoListActivity here. For any other clicked button
        // the dialog just closes and nothing else is started.
        if (activity.clickedButtonId == R.id.btnViewVideo) {
            activity.startActivity(new Intent(activity, VideoListActivity.class));
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LauncherActivity.getInterstitialAd(activity).show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        next();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        next();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
