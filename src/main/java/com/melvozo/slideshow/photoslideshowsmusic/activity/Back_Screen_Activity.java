/*
 * Exit screen that shows LauncherActivity's static more-apps list in a vertical RecyclerView, with
 * two buttons. Home starts LauncherActivity and closes this screen. Exit closes every activity in
 * the task.
 */
package com.melvozo.slideshow.photoslideshowsmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.BaseActivity;
import com.MoreAppsAdapter;
import com.melvozo.slideshow.photoslideshowsmusic.R;

/**
 * Exit screen: the more-apps list, leave the app or go back home.
 */
public class Back_Screen_Activity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_screen);

        RecyclerView moreApps = (RecyclerView) findViewById(R.id.back_more_apps);
        moreApps.setLayoutManager(new LinearLayoutManager(this));
        // Shares LauncherActivity's static list, so it shows whatever the last more-apps response
        // left there.
        moreApps.setAdapter(new MoreAppsAdapter(this, LauncherActivity.moreAppsList));

        findViewById(R.id.btnExit).setOnClickListener(this);
        findViewById(R.id.btnHome).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not btnHome, which here means btnExit, falls to the else branch.
        if (v.getId() == R.id.btnHome) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        } else {
            // Finishes this activity and all activities below it in the same task.
            finishAffinity();
        }
    }
}
