/*
 * Stand-in for the ad SDK (com.facebook.ads), which is not served: only the members the app calls.
 * Every load reports "loaded" through the listener, posted on the main looper; no ad is fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Empty here; the SDK tracks clicks and impressions on these views.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
