/*
 * Adapter over MyApplication's selected images, showing each photo centre-cropped with Glide. The
 * list is read from the app on every count and bind, so it always reflects the current selection.
 * A tap on an item's remove control reports the item's layout position to the
 * SelectedImageListener.
 */
package com;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

/**
 * The selection, in order. Items show their remove control only while expanded. The arrange
 * screen uses it too, never expanded.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.Holder> {
    public Activity activity;
    public MyApplication app;
    public SelectedImageListener listener;
    /**
     * Read on every bind. Changing it needs a notifyDataSetChanged for visible rows to update.
     */
    public boolean expanded = false;

    public SelectedImageAdapter(Activity activity) {
        this.activity = activity;
        // The selection lives in the application singleton, so every screen using this adapter
        // shares it.
        app = MyApplication.getInstance();
    }

    public void setOnSelectedImageListener(SelectedImageListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.selected_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Set on every bind because recycled holders keep the visibility from their previous item.
        holder.remove.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Reads the live selection by position, so the list and getItemCount must not change
        // between notify calls.
        Glide.with(activity).load(app.getSelectedImages().get(position).path).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public View remove;

        public Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivSelected);
            remove = view.findViewById(R.id.tvRemove);
            // One click listener per holder; it reads the position when tapped rather than when
            // bound.
            remove.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A listener must have been set through setOnSelectedImageListener before a remove
            // control can be tapped.
            listener.onSelectedImageRemoved(getLayoutPosition());
        }
    }
}
