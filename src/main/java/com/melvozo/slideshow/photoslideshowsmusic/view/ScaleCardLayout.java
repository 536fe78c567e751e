/*
 * Shrinks one side of the offered space so the card matches the screen's aspect, then measures
 * itself and its children at exactly that size.
 */
package com.melvozo.slideshow.photoslideshowsmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

/**
 * The preview card: the largest size of the video's aspect (screenWidth:screenHeight) that fits
 * the space given.
 */
public class ScaleCardLayout extends FrameLayout {
    public ScaleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Compares the two aspects by cross-multiplying in long instead of dividing. For example,
        // a 1000x1000 space on a 1080x1920 screen is too wide, so width becomes 1000 x 1080 / 1920
        // = 562.
        if ((long) width * MyApplication.screenHeight > (long) height * MyApplication.screenWidth) {
            width = height * MyApplication.screenWidth / MyApplication.screenHeight;
        } else {
            height = width * MyApplication.screenHeight / MyApplication.screenWidth;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
