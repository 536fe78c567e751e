/*
 * Feeds the frame strip from the fixed frameIds table. Binding shows each frame's drawable, or a
 * no-frame icon for the -1 entry. A tap stores the position in the activity and passes the
 * matching id to its setBackgroundResource, so position and id stay paired through the array
 * index.
 */
package com;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * "No frame" and the frames. A tap lays the frame over the preview.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    // -1 is no frame.
    public int[] frameIds = {-1, R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4};
    public PreviewActivity activity;

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public FrameViewHolder(View view) {
            super(view);
            this.image = (ImageView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position indexes frameIds directly, so entry 0 passes -1 on to the
            // activity.
            int position = getAdapterPosition();
            // The index is stored, not the resource id.
            PreviewActivity.setFrameIndex(FrameAdapter.this.activity, position);
            FrameAdapter.this.activity.setBackgroundResource(FrameAdapter.this.frameIds[position]);
        }
    }

    public FrameAdapter(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.preview_image_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        int id = this.frameIds[position];
        // The -1 entry has no drawable of its own, so a separate icon is shown for it.
        holder.image.setImageResource(id == -1 ? R.drawable.ic_preview_no_frame : id);
    }

    @Override
    public int getItemCount() {
        return this.frameIds.length;
    }
}
