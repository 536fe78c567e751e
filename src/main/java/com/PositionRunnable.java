/*
 * Runnable that scrolls ImageSelectionActivity's album RecyclerView to a fixed position, for
 * posting after the list has laid out.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.activity.ImageSelectionActivity;

/**
 * Scrolls the album list to the position.
 */
public class PositionRunnable implements Runnable {
    public ImageSelectionActivity activity;
    public int position;

    public PositionRunnable(ImageSelectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // scrollToPosition only brings the item into view; it does not select it.
        ImageSelectionActivity.getAlbumRecyclerView(activity).scrollToPosition(position);
    }
}
