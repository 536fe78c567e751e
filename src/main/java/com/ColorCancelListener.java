/*
 * Negative button of the colour dialog. The activity is ignored, and any colour already previewed
 * by touching the wheel stays applied.
 */
package com;

import android.content.DialogInterface;

import com.melvozo.slideshow.photoslideshowsmusic.Demotextsticker.TextActivity;

/**
 * Closes the colour dialog.
 */
public class ColorCancelListener implements DialogInterface.OnClickListener {

    public ColorCancelListener(TextActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
