/*
 * Shared by the ok button and the live preview. applyColor is static so that ColorSelectedListener
 * runs the same logic on each touch.
 */
package com;

import android.content.DialogInterface;

import com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker.TextActivity;

/**
 * Applies the picked colour: to the text when ISCOLORPICK is set, else to its shadow.
 */
public class ColorOkListener implements ColorDialogBuilder.OnColorOkListener {
    public TextActivity activity;

    public ColorOkListener(TextActivity activity) {
        this.activity = activity;
    }

    public static void applyColor(TextActivity activity, int color) {
        // The flag picks the target. For a shadow, a radius of 0 becomes 5 and a radius of 8 stays
        // 8.
        if (activity.ISCOLORPICK) {
            activity.mTextView.setTextColor(color);
            return;
        }
        // The shadow keeps its radius and offsets; a radius of at least 5 so it shows.
        activity.mTextView.setShadowLayer(Math.max(5.0f, activity.mTextView.getShadowRadius()), activity.mTextView.getShadowDx(), activity.mTextView.getShadowDy(), color);
        // The colour is also passed to the view's setmShadowColor, alongside the shadow layer.
        activity.mTextView.setmShadowColor(color);
    }

    @Override
    public void onClick(DialogInterface dialog, int color) {
        applyColor(this.activity, color);
    }
}
