/*
 * Volley error callback for the more-apps request. It only logs the failure under the tag
 * "MoreApps", so LauncherActivity's lists and adapter keep whatever they held before.
 */
package com;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvozo.slideshow.photoslideshowsmusic.activity.LauncherActivity;

/**
 * More-apps server unreachable: the list stays as it is.
 */
public class MoreAppsErrorListener implements Response.ErrorListener {
    public LauncherActivity activity;

    public MoreAppsErrorListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MoreApps", "loading more apps failed", error);
    }
}
