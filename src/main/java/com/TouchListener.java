/*
 * Touch listener for the preview's seek bar that declines every event.
 */
package com;

import android.view.MotionEvent;
import android.view.View;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * The seek bar's touch listener: the seek bar handles every touch itself.
 */
public class TouchListener implements View.OnTouchListener {
    public TouchListener(PreviewActivity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false lets the view's own onTouchEvent run as if no listener were set.
        return false;
    }
}
