/*
 * PreviewCallback that mirrors the renderer's frame count onto the preview seek bar's secondary
 * progress. The seek bar then marks how far rendered frames reach.
 */
package com;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Moves the seek bar's rendered mark, so seeking reaches new frames even while paused.
 */
public class PreviewListener implements PreviewCallback {
    public PreviewActivity activity;

    public PreviewListener(PreviewActivity activity) {
        this.activity = activity;
    }

    // Called on the creator's thread; the seek bar is changed on the UI thread.
    @Override
    public void onFrameRendered(final int renderedCount) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The seek bar's units are taken as frames, so a count of 40 marks the 40th step
                // as rendered.
                PreviewActivity.getSeekBar(PreviewListener.this.activity).setSecondaryProgress(renderedCount);
            }
        });
    }
}
