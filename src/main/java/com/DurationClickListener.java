/*
 * Each row of the duration list gets one of these, holding that row's seconds. The activity comes
 * from PreviewActivity.getInstance, not from the adapter.
 */
package com;

import android.view.View;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Sets the seconds per image in the preview and the app; the list and the end time follow.
 */
public class DurationClickListener implements View.OnClickListener {
    public PreviewActivity.DurationAdapter adapter;
    public float seconds;

    public DurationClickListener(PreviewActivity.DurationAdapter adapter, float seconds) {
        this.adapter = adapter;
        this.seconds = seconds;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity activity = PreviewActivity.getInstance();
        PreviewActivity.setSecondsPerImage(activity, this.seconds);
        activity.app.setSecondsPerImage(this.seconds);
        this.adapter.notifyDataSetChanged();
        // The end time spans the gaps between images. For example, 11 images at 2.5 s give 10 *
        // 2.5 = 25, shown as 00:25, and 61 images at 2 s give 120, shown as 02:00. Fractions are
        // cut off.
        int size = (int) (((float) (activity.selectedImages.size() - 1)) * this.seconds);
        activity.endTimeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(size / 60), Integer.valueOf(size % 60)}));
    }
}
