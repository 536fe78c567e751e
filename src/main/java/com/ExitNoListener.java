/*
 * Handler for the exit dialog's negative button. It only dismisses the dialog, leaving the
 * launcher activity running.
 */
package com;

import android.content.DialogInterface;

import com.melvozo.slideshow.photoslideshowsmusic.activity.LauncherActivity;

/**
 * "No" of the exit dialog: stays in the app.
 */
public class ExitNoListener implements DialogInterface.OnClickListener {
    public LauncherActivity activity;

    public ExitNoListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
