/*
 * Animation callback that shows the play-pause button only after the fade-in finishes. The
 * controller is ignored, and the button is found through the activity's static getInstance.
 */
package com;

import android.view.View;
import android.view.animation.Animation;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Shows the play-pause button when its fade-in ends.
 */
public class FadeInListener implements Animation.AnimationListener {
    public FadeInListener(PreviewActivity.PlaybackController controller) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PreviewActivity.getPlayPauseButton(PreviewActivity.getInstance()).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
