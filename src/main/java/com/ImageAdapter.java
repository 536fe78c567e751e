/*
 * Grid of the app's selected album. Items are read from the application object on every bind and
 * count, so a change of album needs only notifyDataSetChanged. Each bind counts the selection
 * entries that share the photo's path. A tap hands the item to ImageSelectListener, which adds it
 * and refreshes this grid.
 */
package com;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.activity.ImageSelectionActivity;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

/**
 * The selected album's photos; a badge tells how often a photo is in the selection.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    public ImageSelectionActivity activity;
    public MyApplication app;
    public ImageSelectListener listener;

    public ImageAdapter(ImageSelectionActivity activity) {
        this.activity = activity;
        app = MyApplication.getInstance();
    }

    public void setOnImageSelectListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Read fresh from the app each time, so the position must match the same list that
        // getItemCount saw.
        ImageItem item = app.getSelectedAlbumImages().get(position);
        // Matched by path, so a photo added three times shows 3. This costs one pass over the
        // selection for each bound cell.
        int count = 0;
        for (ImageItem selected : app.getSelectedImages()) {
            if (selected.path.equals(item.path)) {
                count++;
            }
        }
        holder.count.setText(String.valueOf(count));
        // GONE when the count is zero, so a recycled cell drops an old badge.
        holder.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        Glide.with(activity).load(item.path).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return app.getSelectedAlbumImages().size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public TextView count;

        public Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivImage);
            count = (TextView) view.findViewById(R.id.tvSelectedCount);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener must be set before the first tap.
            listener.onImageSelected(app.getSelectedAlbumImages().get(getLayoutPosition()));
        }
    }
}
