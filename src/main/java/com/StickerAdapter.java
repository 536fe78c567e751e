/*
 * Adapter that shows an array of drawable resource ids, one ImageView per entry, in the order
 * given. It has no click handling of its own.
 */
package com;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvozo.slideshow.photoslideshowsmusic.R;

/**
 * The sticker strip. Taps are handled by RecyclerTouchListener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    public Context context;
    /**
     * Each entry is passed to setImageResource, so every entry must be a drawable resource id.
     */
    public Integer[] ids;

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public StickerViewHolder(View view) {
            super(view);
            // The root of preview_image_item must itself be an ImageView, or this cast throws.
            this.image = (ImageView) view;
        }
    }

    public StickerAdapter(Context context, Integer[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.preview_image_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Position indexes the array directly; the item count is the array's length, so positions
        // stay in range.
        holder.image.setImageResource(this.ids[position]);
    }

    @Override
    public int getItemCount() {
        return this.ids.length;
    }
}
