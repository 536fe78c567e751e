/*
 * Runnable that calls PreviewActivity.seekAudio, posted to the UI thread after the music has
 * loaded.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Puts the music at the slideshow's position.
 */
public class UiRunnable implements Runnable {
    public PreviewActivity activity;

    public UiRunnable(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.seekAudio();
    }
}
