/*
 * Handles removal from the selection on the picker screen. It removes the entry at a position from
 * MyApplication, updates the count label to the new size, and refreshes both the image grid and
 * the selected strip.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.activity.ImageSelectionActivity;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

/**
 * A tap on a selected item's remove control: takes that item out of the selection.
 */
public class SelectedImageListener {
    public ImageSelectionActivity activity;

    public SelectedImageListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    public void onSelectedImageRemoved(int position) {
        MyApplication app = ImageSelectionActivity.getApp(activity);
        app.removeSelectedImage(position);
        // The label shows the size after removal; for example, 5 selected becomes "4".
        ImageSelectionActivity.getImageCountText(activity).setText(String.valueOf(app.getSelectedImages().size()));
        // The grid is refreshed too, so the removed photo no longer shows as selected there.
        ImageSelectionActivity.getImageAdapter(activity).notifyDataSetChanged();
        ImageSelectionActivity.getSelectedAdapter(activity).notifyDataSetChanged();
    }
}
