/*
 * Stand-in for the ad SDK (com.facebook.ads), which is not served: only the members the app calls.
 * Every load reports "loaded" through the listener, posted on the main looper; no ad is fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
