/*
 * Volley success callback for the more-apps JSON array. It rebuilds LauncherActivity's static
 * lists: three parallel lists of names, icons and links, plus the MoreAppItem list. Then it
 * refreshes the launcher's adapter.
 */
package com;

import com.android.volley.Response;
import com.melvozo.slideshow.photoslideshowsmusic.activity.LauncherActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the more-apps lists from the server's JSON array: [{"name", "icon", "link"}, ...].
 */
public class MoreAppsResponseListener implements Response.Listener<JSONArray> {
    public LauncherActivity activity;

    public MoreAppsResponseListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        // All four lists are cleared first, so a repeated response replaces the entries instead of
        // appending duplicates.
        LauncherActivity.moreAppsList.clear();
        LauncherActivity.appNames.clear();
        LauncherActivity.appIcons.clear();
        LauncherActivity.appLinks.clear();
        // Each app is added to every list in the same iteration, so index i refers to the same app
        // in all of them.
        for (int i = 0; i < response.length(); i++) {
            JSONObject app = response.optJSONObject(i);
            // optString yields an empty string rather than throwing when a key is missing.
            String name = app.optString("name");
            String icon = app.optString("icon");
            String link = app.optString("link");
            LauncherActivity.appNames.add(name);
            LauncherActivity.appIcons.add(icon);
            LauncherActivity.appLinks.add(link);
            LauncherActivity.moreAppsList.add(new MoreAppItem(name, icon, link));
        }
        // Needed because the adapter holds moreAppsList itself and is not told about the changes
        // otherwise.
        activity.moreAppsAdapter.notifyDataSetChanged();
    }
}
