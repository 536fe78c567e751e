/*
 * onStartCommand stops any earlier worker, copies the selection and the theme from the Intent, and
 * starts a thread that renders screen-sized frames into AppPaths.framesFolder as numbered JPEGs.
 * The worker never touches app.imagePaths itself. It posts each path to a Handler, and
 * handleMessage appends it on the main thread and tells an open PreviewActivity the frame count. A
 * generation number tags each worker and its messages, so after a restart or onDestroy the old
 * thread stops at its next check and whatever it already posted is ignored. The static running
 * flag tells CreateVideoService when rendering has ended.
 */
package com.melvozo.slideshow.photoslideshowsmusic.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.AppPaths;
import com.ImageItem;
import com.Theme;
import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;
import com.melvozo.slideshow.photoslideshowsmusic.appl.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders, for each pair of neighbouring selected photos, 30 frames of the theme's transition into
 * AppPaths.framesFolder; each file joins app.imagePaths (on the main thread) as it is written.
 */
public class ImageCreatorService extends Service implements Runnable, Handler.Callback {
    public static volatile boolean running;
    // frames per photo change
    public static final int FRAMES = 30;
    /**
     * Built on the thread that creates the service, the main thread, so handleMessage runs there.
     */
    public Handler handler = new Handler(this);
    // a worker renders while its number is the current one; a new start or onDestroy moves it on
    public volatile int generation;
    public Thread worker;
    public Theme theme;
    public ArrayList<ImageItem> images;
    public MyApplication app;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must come first: the old worker is told to stop and is joined before images and theme
        // are replaced under it.
        stopWorker();
        app = MyApplication.getInstance();
        theme = (Theme) intent.getSerializableExtra("selected_theme");
        // A copy, so later edits to the selection do not change a render in progress.
        images = new ArrayList<>(app.getSelectedImages());
        running = true;
        worker = new Thread(this);
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopWorker();
        running = false;
        super.onDestroy();
    }

    public void stopWorker() {
        // Incrementing first makes the worker's gen == generation checks fail, so join waits only
        // for the frame in hand.
        generation++;
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        int gen = generation;
        int w = MyApplication.screenWidth;
        int h = MyApplication.screenHeight;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int n = 0;
        // With fewer than two photos no transition exists; the loop never runs and only the done
        // message is sent.
        Bitmap from = images.size() > 1 ? loadPhoto(images.get(0).path, w, h) : null;
        for (int i = 1; i < images.size() && gen == generation; i++) {
            Bitmap to = loadPhoto(images.get(i).path, w, h);
            for (int f = 0; f < FRAMES && n < app.limit && gen == generation; f++, n++) {
                // The progress argument runs from 0 at f = 0 to exactly 1 at f = 29.
                theme.draw(canvas, from, to, f / (FRAMES - 1f));
                // n counts across all pairs, so the second transition begins at img00030.jpg and
                // names sort in playing order.
                File file = new File(AppPaths.framesFolder, String.format(Locale.US, "img%05d.jpg", n));
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(gen, file.getPath()).sendToTarget();
            }
            // Each photo is loaded once: this transition's end becomes the next one's start.
            from.recycle();
            from = to;
        }
        // null: done
        handler.obtainMessage(gen, null).sendToTarget();
    }

    /**
     * On the main thread: a new frame of the current worker joins app.imagePaths; at its end the
     * service stops.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Frames and the done signal from a superseded worker are dropped.
        if (msg.what != generation) {
            return true;
        }
        if (msg.obj == null) {
            running = false;
            stopSelf();
            return true;
        }
        app.imagePaths.add((String) msg.obj);
        if (PreviewActivity.getInstance() != null) {
            PreviewActivity.getInstance().previewListener.onFrameRendered(app.imagePaths.size());
        }
        return true;
    }

    /**
     * The photo scaled and centre-cropped to fill w x h.
     */
    public static Bitmap loadPhoto(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Subsamples while decoding by the smaller whole ratio, never below 1. For example, a
        // 4000x3000 photo for 1080x1920 gives min(3, 1) = 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / w, options.outHeight / h));
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The larger scale fills both sides, and the centred translation crops the overflow.
        // Continuing the example, max(0.27, 0.64) = 0.64 gives 2560x1920, shifted 740 pixels left.
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - src.getWidth() * scale) / 2, (h - src.getHeight() * scale) / 2);
        new Canvas(photo).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        src.recycle();
        return photo;
    }
}
