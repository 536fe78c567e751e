/*
 * Worker thread that resumes the preview's playback controller once rendering has begun. It polls
 * the app's imagePaths until it is non-empty or the polls run out, then resumes on the UI thread.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Waits until the first frames are rendered (10 s at most), then starts playback on the UI thread.
 * Playback started early only ticks in place until frames come.
 */
public class StartThread extends Thread {
    public PreviewActivity activity;

    public StartThread(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // At most 100 polls of 100 ms each. An already non-empty list skips the wait entirely.
        for (int i = 0; i < 100 && this.activity.app.imagePaths.isEmpty(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the thread without resuming playback.
                return;
            }
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StartThread.this.activity.playbackController.resume();
            }
        });
    }
}
