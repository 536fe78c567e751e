/*
 * Hooked onto the wheel as its per-touch listener. Each new dot changes the text view at once,
 * before ok or cancel is pressed.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker.TextActivity;

/**
 * Previews each colour picked on the wheel, the way ok would apply it.
 */
public class ColorSelectedListener implements ColorWheelView.OnColorSelectedListener {
    public TextActivity activity;

    public ColorSelectedListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        ColorOkListener.applyColor(this.activity, color);
    }
}
