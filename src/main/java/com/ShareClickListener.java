/*
 * Click listener for the home screen's share button that delegates to LauncherActivity.shareApp.
 */
package com;

import android.view.View;

import com.melvozo.slideshow.photoslideshowsmusic.activity.LauncherActivity;

/**
 * Share button of the home screen.
 */
public class ShareClickListener implements View.OnClickListener {
    public LauncherActivity activity;

    public ShareClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareApp();
    }
}
