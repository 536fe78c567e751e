/*
 * Adapter listing every Theme, with a CheckedTextView per row checked for the activity's current
 * theme index. A tap stores the new index in the app and stops ImageCreatorService. It then
 * schedules DelayedStartRunnable on the seek bar and rebinds all rows so the check moves.
 */
package com;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;
import com.melvozo.slideshow.photoslideshowsmusic.service.ImageCreatorService;

/**
 * The themes, the selected one checked. A tap selects one and renders the slideshow again.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    public PreviewActivity activity;

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckedTextView label;

        public ThemeViewHolder(View view) {
            super(view);
            this.label = (CheckedTextView) view;
            view.setOnClickListener(this);
        }

        // The creator is stopped at once; the restart follows a second later, as after the picker.
        @Override
        public void onClick(View view) {
            // The adapter position is used directly as the index into Theme.values(), so the rows
            // must keep the enum's order.
            ThemeAdapter.this.activity.app.setThemeIndex(getAdapterPosition());
            ThemeAdapter.this.activity.stopService(new Intent(ThemeAdapter.this.activity, ImageCreatorService.class));
            // The seek bar is only used as a handler to post onto the UI thread.
            PreviewActivity.getSeekBar(ThemeAdapter.this.activity).postDelayed(new DelayedStartRunnable(ThemeAdapter.this.activity), 1000);
            // Full rebind so the old row unchecks and the new one checks.
            notifyDataSetChanged();
        }
    }

    public ThemeAdapter(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.duration_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        holder.label.setText(Theme.values()[position].title);
        // Read from the activity on every bind, so the check follows whatever index it reports.
        holder.label.setChecked(position == this.activity.getThemeIndex());
    }

    @Override
    public int getItemCount() {
        // One row per enum constant; adding a constant adds a row.
        return Theme.values().length;
    }
}
