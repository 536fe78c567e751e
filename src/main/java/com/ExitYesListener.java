/*
 * Positive handler. The dialog is dismissed first, then only the launcher activity it holds is
 * finished; this code touches no other activity.
 */
package com;

import android.content.DialogInterface;

import com.melvozo.slideshow.photoslideshowsmusic.activity.LauncherActivity;

/**
 * "yes" of the exit dialog: leaves the app.
 */
public class ExitYesListener implements DialogInterface.OnClickListener {
    public LauncherActivity activity;

    public ExitYesListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
