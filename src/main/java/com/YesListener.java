/*
 * Positive-button handler of the leave-preview dialog. It stops ImageCreatorService, then finishes
 * PreviewActivity.
 */
package com;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;
import com.melvozo.slideshow.photoslideshowsmusic.service.ImageCreatorService;

/**
 * Leaving the preview: the image creator is stopped and the preview finishes.
 */
public class YesListener implements DialogInterface.OnClickListener {
    public PreviewActivity activity;

    public YesListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stopped explicitly, since finishing the activity alone would leave the started service
        // running.
        this.activity.stopService(new Intent(this.activity, ImageCreatorService.class));
        this.activity.finish();
    }
}
