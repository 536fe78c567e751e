/*
 * Drives the interstitial ad shown before an export. The ad is shown as soon as it loads. Both
 * closing the ad and a load error lead to next(), so the export flow goes on either way.
 */
package com;

import android.app.Dialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * The export's interstitial: shown once loaded; when it ends (or fails) the loading dialog closes
 * and the video name dialog opens.
 */
public class AdLoadListener implements InterstitialAdListener {
    public PreviewActivity activity;
    public Dialog dialog;

    public AdLoadListener(PreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Closes the loading dialog before the name dialog opens, so only one dialog is on screen at a
     * time.
     */
    public void next() {
        dialog.dismiss();
        PreviewActivity.showVideoNameDialogFor(activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad at once; nothing waits for a user step between loading and showing.
        PreviewActivity.getInterstitialAd(activity).show();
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
