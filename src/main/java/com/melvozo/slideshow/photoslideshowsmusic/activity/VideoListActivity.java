/*
 * Builds, once in onCreate, a list of the .mp4 files in AppPaths.videoFolder sorted by
 * last-modified time, newest first, and shows their names in a RecyclerView whose inner adapter
 * reads that same list. A tap on a row passes its File to openVideo, which wraps it in a
 * FileProvider content URI and hands it to an app that handles ACTION_VIEW for video/mp4. The list
 * is built only in onCreate, so files written later appear only when the screen is created again.
 */
package com.melvozo.slideshow.photoslideshowsmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AppPaths;
import com.BaseActivity;
import com.melvozo.slideshow.photoslideshowsmusic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The exported videos, newest first; a tap plays one in the device's player.
 */
public class VideoListActivity extends BaseActivity {

    public ArrayList<File> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        // listFiles gives null when the folder is missing or unreadable; that case leaves the list
        // empty instead of failing.
        File[] files = AppPaths.videoFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments are reversed (b before a) so newer files sort first; e.g. with a
                // modified at 200 and b at 100 this returns -1, putting a ahead.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.video_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new VideoAdapter());
    }

    public void openVideo(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must name the app's FileProvider and the file must lie under one of its
        // configured paths, or getUriForFile throws IllegalArgumentException; the read-grant flag
        // lets the receiving player open the URI.
        intent.setDataAndType(FileProvider.getUriForFile(this,
                "com.melvozo.slideshow.photoslideshowsmusic.provider", file), "video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract and the row
            // keeps no cached views.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final File file = videos.get(position);
            ((TextView) holder.itemView.findViewById(R.id.video_name)).setText(file.getName());
            // The listener is replaced on every bind, so a recycled row opens the file at its
            // current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
