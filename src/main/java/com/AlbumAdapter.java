/*
 * Lists the albums from the application's album map for the selection screen. A tap goes through
 * the holder to AlbumSelectListener, which changes the app's selected album and refreshes this
 * adapter so the highlight moves.
 */
package com;

import android.support.v4.content.ContextCompat;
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

import java.util.ArrayList;

/**
 * The device's albums: cover (the first photo), name and photo count. The selected album is
 * marked with the accent colour.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
    public ImageSelectionActivity activity;
    public MyApplication app;
    // album ids, in the app's order
    public ArrayList<String> albumIds;
    public AlbumSelectListener listener;

    public AlbumAdapter(ImageSelectionActivity activity) {
        this.activity = activity;
        app = MyApplication.getInstance();
        // The keys are copied once, here. Albums added to the map later don't appear until a new
        // adapter is made, and every position indexes this list.
        albumIds = new ArrayList<String>(app.albums.keySet());
    }

    public void setOnAlbumSelectListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every album in the map needs at least one image, because its first image gives both the
        // shown name and the cover.
        String albumId = albumIds.get(position);
        ArrayList<ImageItem> images = app.albums.get(albumId);
        holder.name.setText(images.get(0).albumName);
        holder.count.setText(String.valueOf(images.size()));
        // 0 is a fully transparent colour, so a recycled row that once showed the selected album
        // loses its highlight.
        holder.itemView.setBackgroundColor(albumId.equals(app.selectedAlbum)
                ? ContextCompat.getColor(activity, R.color.colorAccent) : 0);
        Glide.with(activity).load(images.get(0).path).centerCrop().into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return albumIds.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView cover;
        public TextView name;
        public TextView count;

        public Holder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.ivAlbumCover);
            name = (TextView) view.findViewById(R.id.tvAlbumName);
            count = (TextView) view.findViewById(R.id.tvAlbumCount);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position matches the albumIds order because that list never changes after
            // construction. The listener must be set before the first tap.
            listener.onAlbumSelected(getLayoutPosition());
        }
    }
}
