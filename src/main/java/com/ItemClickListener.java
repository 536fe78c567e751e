/*
 * Tap handler for the sticker list. The position indexes the activity's stickerResIds, and the
 * resource is decoded to a full bitmap on every tap before addStickerFor puts it on the preview.
 */
package com;

import android.graphics.BitmapFactory;
import android.view.View;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Puts the tapped sticker on the preview.
 */
public class ItemClickListener implements RecyclerTouchListener.ClickListener {
    public PreviewActivity activity;

    public ItemClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        PreviewActivity.addStickerFor(this.activity, BitmapFactory.decodeResource(this.activity.getResources(), this.activity.stickerResIds[position]));
    }
}
