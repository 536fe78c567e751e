/*
 * Runnable posted from the preview. The slideshow restarts first, then ImageCreatorService is
 * started with the theme under the extra key selected_theme.
 */
package com;

import android.content.Intent;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;
import com.melvozo.slideshow.photoslideshowsmusic.service.ImageCreatorService;

/**
 * Restarts the slideshow and renders it again with the selected theme.
 */
public class DelayedStartRunnable implements Runnable {
    public PreviewActivity activity;

    public DelayedStartRunnable(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.restartSlideshow();
        Intent intent = new Intent(this.activity, ImageCreatorService.class);
        intent.putExtra("selected_theme", this.activity.app.getSelectedTheme());
        // If the service is already running, startService delivers this new intent to it instead
        // of creating a second one.
        this.activity.startService(intent);
    }
}
