/*
 * Forwards the Clear button's tap to the activity's static clearSelectedImages, passing the
 * activity it was built with. All the clearing work happens there.
 */
package com;

import android.view.View;

import com.melvozo.slideshow.photoslideshowsmusic.activity.ImageSelectionActivity;

/**
 * The Clear button: empties the selection.
 */
public class ClearClickListener implements View.OnClickListener {
    public ImageSelectionActivity activity;

    public ClearClickListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageSelectionActivity.clearSelectedImages(activity);
    }
}
