/*
 * Handler that only dismisses the dialog. Unlike the settings choice, it leaves the user on the
 * preview screen with storage as it is.
 */
package com;

import android.content.DialogInterface;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Cancel of the low-storage dialog: closes it.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public PreviewActivity activity;

    public CancelListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
