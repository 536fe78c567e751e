/*
 * Listener for the preview screen's native banner ad. Once the ad loads, it renders the banner
 * with the given attributes into the native_banner_ad_container layout. Every other callback does
 * nothing, so a failed load leaves the container empty.
 */
package com;

import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Shows the loaded banner in the preview's ad container.
 */
public class NativeAdCallback implements NativeAdListener {
    public PreviewActivity activity;
    public NativeAdViewAttributes attributes;
    public NativeBannerAd banner;

    public NativeAdCallback(PreviewActivity activity, NativeAdViewAttributes attributes, NativeBannerAd banner) {
        this.activity = activity;
        this.attributes = attributes;
        this.banner = banner;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ViewGroup container = (ViewGroup) this.activity.findViewById(R.id.native_banner_ad_container);
        // Renders the banner in the 50-high template and appends it to the container. Each
        // onAdLoaded call adds another view, and nothing is removed here.
        container.addView(NativeBannerAdView.render(this.activity, this.banner, NativeBannerAdView.Type.HEIGHT_50, this.attributes));
    }

    /**
     * Errors are ignored; no retry and no placeholder.
     */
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
