/*
 * OnPreparedListener that makes a prepared MediaPlayer the preview's music. It sets the player to
 * loop and stores it in the activity's mediaPlayer field.
 */
package com;

import android.media.MediaPlayer;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Makes the prepared player the preview's looping music player.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public PreviewActivity activity;

    public PreparedListener(PreviewActivity activity, SongInfo songInfo) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.setLooping(true);
        // Replaces the activity's reference; an earlier player is not released here.
        this.activity.mediaPlayer = player;
    }
}
