/*
 * Callbacks for one StickerView on the preview. An edit makes that sticker the activity's active
 * one. A delete takes this listener's own view out of the frame layout and the sticker list, and
 * clears the active sticker if it was that view.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * A touched sticker becomes the active one; its delete handle takes it off the preview.
 */
public class OperationListener implements StickerView.OperationListener {
    public PreviewActivity activity;
    public StickerView view;

    public OperationListener(PreviewActivity activity, StickerView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onEdit(StickerView stickerView) {
        this.activity.setActiveStickerView(stickerView);
    }

    @Override
    public void onDeleteClick() {
        // Both the view hierarchy and the activity's sticker list are updated, so the two stay in
        // step.
        PreviewActivity.getFrameMain(this.activity).removeView(this.view);
        PreviewActivity.getStickerViews(this.activity).remove(this.view);
        // The active sticker is cleared only when it is this view; another active sticker stays
        // selected.
        if (PreviewActivity.getActiveSticker(this.activity) == this.view) {
            PreviewActivity.setActiveSticker(this.activity, null);
        }
    }
}
