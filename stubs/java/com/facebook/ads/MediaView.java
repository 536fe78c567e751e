/*
 * Stand-in for the ad SDK (com.facebook.ads), which is not served: only the members the app calls.
 * Every load reports "loaded" through the listener, posted on the main looper; no ad is fetched.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
