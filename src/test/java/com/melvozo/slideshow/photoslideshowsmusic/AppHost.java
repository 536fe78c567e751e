/*
 * Launches the app through its manifest launch intent under Robolectric, with storage permissions
 * granted, two photo albums in the media store and a local more-apps HTTP server running, then
 * lets background work settle. It prints the activity name, the album and photo counts and every
 * visible non-empty text, draws the window into target/home-screen.png, and checks that exactly
 * two albums were found. The server is started before the activity and stopped in a finally block,
 * so a failed launch does not leave the process running.
 */
package com.melvozo.slideshow.photoslideshowsmusic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: starts the app as the launcher does (the manifest's MAIN/LAUNCHER intent, storage
 * granted), with two albums of photos in the media store and the more-apps server stand-in up;
 * prints what the home screen shows and writes target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMedia.install();
        // Camera gets four photos and Holidays three, which is where the final check of two albums
        // comes from.
        TestMedia.addPhotos("Camera", 4, 0xff3060c0);
        TestMedia.addPhotos("Holidays", 3, 0xffc06030);
        MoreAppsServer.start();
        try {
            // Resolving the launch intent through the package manager opens whichever activity the
            // manifest marks as launcher, not a hard-coded class.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity home = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // Fifty rounds of running queued main-thread work and then sleeping 100 ms give
            // background loaders and the network request about five seconds to post their results.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            MyApplication app = MyApplication.getInstance();
            System.out.println("Started: " + home.getClass().getSimpleName() + ", albums: " + app.albums.size()
                    + ", photos: " + app.getAllImages().size());
            print(home.getWindow().getDecorView());
            View root = home.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File png = new File("target/home-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
            assertEquals(2, app.albums.size());
        } finally {
            MoreAppsServer.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints each TextView, including subclasses such as
     * buttons, whose text is not empty; a view that is not VISIBLE is skipped with all its
     * children, even visible ones.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
