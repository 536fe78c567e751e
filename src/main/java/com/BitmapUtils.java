/*
 * Scales with filtering on. The aspect ratio is not kept, so a target of a different shape
 * stretches the image.
 */
package com;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * The bitmap scaled to exactly width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
