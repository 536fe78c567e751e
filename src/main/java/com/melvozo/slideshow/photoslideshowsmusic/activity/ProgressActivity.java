/*
 * Screen that polls CreateVideoService's static progress every 200 ms on the main thread and shows
 * it as text and on a progress bar. When MyApplication.isVideoCreated becomes true, it opens
 * VideoListActivity and finishes. onDestroy removes the pending poll, so the loop stops with the
 * screen.
 */
package com.melvozo.slideshow.photoslideshowsmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BaseActivity;
import com.melvozo.slideshow.photoslideshowsmusic.R;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;
import com.melvozo.slideshow.photoslideshowsmusic.service.CreateVideoService;

/**
 * The export's progress in percent; when the video is complete the video list opens.
 */
public class ProgressActivity extends BaseActivity implements Runnable {
    public TextView progressText;
    public ProgressBar progressBar;
    /**
     * Created when the activity is constructed on the main thread, so posted runs happen on the UI
     * thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_progress);
        this.progressText = (TextView) findViewById(R.id.tvProgress);
        this.progressBar = (ProgressBar) findViewById(R.id.pbProgress);
        // First update happens at once; later ones come from the handler.
        run();
    }

    /**
     * Shows the progress, every 200 ms until the video is created.
     */
    @Override
    public void run() {
        // For example, progress 42 shows "42 %" and sets the bar to 42.
        this.progressText.setText(CreateVideoService.progress + " %");
        this.progressBar.setProgress(CreateVideoService.progress);
        // Checked after the update, so the last value is shown before the list opens.
        if (MyApplication.isVideoCreated) {
            startActivity(new Intent(this, VideoListActivity.class));
            finish();
            return;
        }
        // Reposts itself; the loop ends either here on completion or in onDestroy.
        this.handler.postDelayed(this, 200);
    }

    @Override
    public void onDestroy() {
        // Without this, a pending run would touch the views of a destroyed screen.
        this.handler.removeCallbacks(this);
        super.onDestroy();
    }
}
