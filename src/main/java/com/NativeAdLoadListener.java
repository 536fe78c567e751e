/*
 * Listener for the home screen's native ad. On load, it passes the activity and the ad to
 * LauncherActivity.showNativeAd, which does the display. Errors, clicks, impressions and media
 * downloads are all ignored.
 */
package com;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.melvozo.slideshow.photoslideshowsmusic.activity.LauncherActivity;

/**
 * Shows the home screen's native ad once it is loaded.
 */
public class NativeAdLoadListener implements NativeAdListener {
    public LauncherActivity activity;
    public NativeAd nativeAd;

    public NativeAdLoadListener(LauncherActivity activity, NativeAd nativeAd) {
        this.activity = activity;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Uses the NativeAd given to the constructor, not the Ad argument.
        LauncherActivity.showNativeAd(activity, nativeAd);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
