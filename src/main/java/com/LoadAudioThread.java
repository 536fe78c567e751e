/*
 * Loads the song from the app's SongInfo into a MediaPlayer on this worker thread, because
 * prepare() blocks until the file is ready. It then hands the player to PreparedListener, which
 * makes it the activity's looping player. Last, it queues UiRunnable so the music is seeked on the
 * UI thread.
 */
package com;

import android.media.MediaPlayer;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Prepares a player for the app's song off the UI thread, then puts it at the slideshow's
 * position on the UI thread.
 */
public class LoadAudioThread extends Thread {
    public PreviewActivity activity;

    public LoadAudioThread(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SongInfo songInfo = this.activity.app.getSongInfo();
        if (songInfo != null) {
            try {
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(songInfo.getPath());
                player.prepare();
                // prepare() has already finished here, so the listener is called directly rather
                // than registered.
                new PreparedListener(this.activity, songInfo).onPrepared(player);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Queued even when no song is set or loading threw.
        this.activity.runOnUiThread(new UiRunnable(this.activity));
    }
}
