/*
 * Adds the tapped photo through the app, then refreshes in order: the count text, the album grid's
 * badges and the strip of selected photos. All of them read the same selection list.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.activity.ImageSelectionActivity;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

/**
 * A tap on a photo: adds it to the selection (again, if it is in already).
 */
public class ImageSelectListener {
    public ImageSelectionActivity activity;

    public ImageSelectListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    public void onImageSelected(ImageItem item) {
        MyApplication app = ImageSelectionActivity.getApp(activity);
        app.addSelectedImage(item);
        ImageSelectionActivity.getImageCountText(activity).setText(String.valueOf(app.getSelectedImages().size()));
        ImageSelectionActivity.getImageAdapter(activity).notifyDataSetChanged();
        ImageSelectionActivity.getSelectedAdapter(activity).notifyDataSetChanged();
    }
}
