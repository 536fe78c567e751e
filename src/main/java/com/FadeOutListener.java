/*
 * Animation callback that hides the play-pause button only after the fade-out finishes. The
 * controller is ignored, and the button is found through the activity's static getInstance.
 */
package com;

import android.view.View;
import android.view.animation.Animation;

import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Hides the play-pause button when its fade-out ends.
 */
public class FadeOutListener implements Animation.AnimationListener {
    public FadeOutListener(PreviewActivity.PlaybackController controller) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PreviewActivity.getPlayPauseButton(PreviewActivity.getInstance()).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
