/*
 * Enum of slide transitions, each with a display title. draw() composes one frame: it paints from
 * in full, then overlays to according to the theme. SLIDE moves to in from the right edge, FADE
 * blends it in, and ZOOM grows it from the centre while blending.
 */
package com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The slideshow's transitions from one photo to the next.
 */
public enum Theme {
    FADE("Fade"), SLIDE("Slide"), ZOOM("Zoom");

    public final String title;

    Theme(String title) {
        this.title = title;
    }

    /**
     * Draws one frame of the transition from `from` to `to` (both the canvas' size) at progress 0..1.
     */
    public void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The outgoing image always fills the frame first; every theme draws over it.
        canvas.drawBitmap(from, 0, 0, null);
        if (this == SLIDE) {
            // `to` comes in from the right
            canvas.drawBitmap(to, w * (1 - progress), 0, null);
            return;
        }
        // Used by FADE and ZOOM. At progress 0.5 the alpha is 127; at 1 it is fully opaque.
        paint.setAlpha((int) (255 * progress));
        if (this == FADE) {
            canvas.drawBitmap(to, 0, 0, paint);
        } else {
            // ZOOM: `to` grows from the centre to full size
            float dx = w * (1 - progress) / 2;
            float dy = h * (1 - progress) / 2;
            canvas.drawBitmap(to, null, new RectF(dx, dy, w - dx, h - dy), paint);
        }
    }
}
