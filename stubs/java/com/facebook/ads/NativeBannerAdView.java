/*
 * Stand-in for the ad SDK (com.facebook.ads), which is not served: only the members the app calls.
 * Every load reports "loaded" through the listener, posted on the main looper; no ad is fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Renders a banner for a loaded native banner ad: here an empty view of the banner's height.
 */
public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50(50), HEIGHT_100(100), HEIGHT_120(120);

        public final int height;

        Type(int height) {
            this.height = height;
        }
    }

    /**
     * Ignores ad and attributes; the SDK fills the banner with the ad's content, styled by
     * attributes.
     */
    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        View view = new View(context);
        view.setMinimumHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
