/*
 * Configures ItemTouchHelper for drag-only reordering: all four drag directions and no swipe
 * directions, so onSwiped is never reached. Each step of a drag calls the activity's moveImage
 * with the old and new adapter positions.
 */
package com;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.melvozo.slideshow.photoslideshowsmusic.activity.ImageEditActivity;

/**
 * Lets the arrange screen's photos be dragged in any direction; each move reorders the selection.
 */
public class ImageMoveCallback extends ItemTouchHelper.SimpleCallback {
    public ImageEditActivity activity;

    public ImageMoveCallback(ImageEditActivity activity) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        activity.moveImage(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells the helper the move is done, so the drag continues from the new
        // slot.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }
}
