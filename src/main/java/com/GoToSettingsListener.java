/*
 * Opens the system's internal storage settings with an implicit intent, started from the preview
 * activity. The dialog is not dismissed here, and the preview stays on the back stack underneath.
 */
package com;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * "Go to settings" of the low-storage dialog: opens the storage settings.
 */
public class GoToSettingsListener implements DialogInterface.OnClickListener {
    public PreviewActivity activity;

    public GoToSettingsListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
    }
}
