/*
 * Connects a tap in the album list to the app's selected album. The album must be set before the
 * two adapters refresh, since the grid reads the selected album's images and the list reads the
 * highlight.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.activity.ImageSelectionActivity;

/**
 * A tap on an album: selects it, refreshes the image grid and the album list, and scrolls the
 * album list to it.
 */
public class AlbumSelectListener {
    public ImageSelectionActivity activity;

    public AlbumSelectListener(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    public void onAlbumSelected(int position) {
        ImageSelectionActivity.getApp(activity).setSelectedAlbum(activity.albumAdapter.albumIds.get(position));
        ImageSelectionActivity.getImageAdapter(activity).notifyDataSetChanged();
        activity.albumAdapter.notifyDataSetChanged();
        activity.scheduleUpdate(position);
    }
}
