/*
 * Handler for the cancel button of the video name dialog. It closes the dialog and does nothing
 * else with the activity it holds.
 */
package com;

import android.content.DialogInterface;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Cancel of the video name dialog: closes it.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {
    public PreviewActivity activity;

    public CancelDialogListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
