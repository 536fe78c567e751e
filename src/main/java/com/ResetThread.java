/*
 * Worker thread that clears Glide's disk cache for the preview activity's context.
 */
package com;

import com.bumptech.glide.Glide;
import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Clears Glide's disk cache, which must not run on the UI thread.
 */
public class ResetThread extends Thread {
    public PreviewActivity activity;

    public ResetThread(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Blocking call, so it belongs on this thread and not on the UI thread.
        Glide.get(this.activity).clearDiskCache();
    }
}
