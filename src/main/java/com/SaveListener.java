/*
 * Positive-button handler for the video name dialog. It copies the EditText's text into the
 * activity's videoName, then starts the export through PreviewActivity.startVideoExportFor.
 */
package com;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Save of the video name dialog: the typed name becomes the video's name and the export starts.
 */
public class SaveListener implements DialogInterface.OnClickListener {
    public PreviewActivity activity;
    public EditText editText;

    public SaveListener(PreviewActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Taken exactly as typed, so it may be empty or contain spaces.
        activity.videoName = editText.getText().toString();
        // Called after videoName is set, so the export sees the new name.
        PreviewActivity.startVideoExportFor(activity);
    }
}
