/*
 * Holds, in one Application object reached through the static instance set in onCreate, what the
 * slideshow screens and services share: the screen size, photo albums read from MediaStore, the
 * picked photos, song, seconds per photo, theme, overlay and the list of rendered frame paths.
 * loadImages fills albums and keeps selectedAlbum pointing at an album that exists. The selection
 * is edited in tempImages and selectedItems and committed by saveSelection. prepareSession resets
 * the per-video fields and output folders before a new slideshow; activities and services read and
 * write the public fields directly.
 */
package com.melvozo.slideshow.photoslideshowsmusic.appl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.AppPaths;
import com.ImageItem;
import com.SongInfo;
import com.Theme;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The app's state for one slideshow session: the device's photos by album, the selection, the
 * song, the theme, the frame overlay and the rendered frames.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; null until the Application has been created.
     */
    public static MyApplication instance;

    /**
     * Full display size in pixels, taken once in onCreate; the frame renderer draws at this size
     * and ScaleCardLayout keeps this aspect.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static boolean imagesChanged = false;
    public static int editPosition = 0;
    public static boolean isVideoCreated = false;
    public static boolean isPreviewMode = false;

    // album id -> its photos, in MediaStore order
    public LinkedHashMap<String, ArrayList<ImageItem>> albums = new LinkedHashMap<>();
    public String selectedAlbum;

    public ArrayList<ImageItem> selectedItems = new ArrayList<>();
    public ArrayList<ImageItem> tempImages = new ArrayList<>();

    // rendered frame files, in order
    public ArrayList<String> imagePaths = new ArrayList<>();
    // frames the image creator may render
    public int limit = Integer.MAX_VALUE;

    public boolean audioChanged = false;
    public boolean inSelection = false;
    public boolean resetRequired = false;
    public boolean slidesReady = false;

    public SongInfo songInfo;
    public float secondsPerImage = 2;
    public int themeIndex = 0;
    public int backgroundRes = -1;

    public RequestQueue requestQueue;

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against each entry getRunningServices returns; the
        // first match ends the search.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else in the process can call getInstance.
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * reads the device's photos from MediaStore into albums
     */
    public void loadImages() {
        albums.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Newest first, so each album's list runs from its latest photo, and the first key
        // inserted (LinkedHashMap keeps insertion order) is the album holding the newest photo.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = cursor.getString(0);
            item.albumId = cursor.getString(1);
            item.albumName = cursor.getString(2);
            if (!albums.containsKey(item.albumId)) {
                albums.put(item.albumId, new ArrayList<ImageItem>());
            }
            albums.get(item.albumId).add(item);
        }
        cursor.close();
        // Keeps the user's album across reloads; if it vanished or none was chosen, falls back to
        // the first key, or to null when the device has no photos.
        if (selectedAlbum == null || !albums.containsKey(selectedAlbum)) {
            selectedAlbum = albums.isEmpty() ? null : albums.keySet().iterator().next();
        }
    }

    public ArrayList<ImageItem> getAllImages() {
        ArrayList<ImageItem> all = new ArrayList<>();
        for (ArrayList<ImageItem> album : albums.values()) {
            all.addAll(album);
        }
        return all;
    }

    /**
     * the photos of the selected album
     */
    public ArrayList<ImageItem> getSelectedAlbumImages() {
        ArrayList<ImageItem> images = albums.get(selectedAlbum);
        // Returns the map's own list, not a copy, so a caller's changes show in albums; an unknown
        // or null selectedAlbum gives a fresh empty list.
        return images == null ? new ArrayList<ImageItem>() : images;
    }

    public void setSelectedAlbum(String albumId) {
        this.selectedAlbum = albumId;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedItems;
    }

    public void addSelectedImage(ImageItem item) {
        // Both lists grow together, so a later saveSelection leaves this item in place.
        selectedItems.add(item);
        tempImages.add(item);
    }

    public void removeSelectedImage(int position) {
        // Removes the item at position from selectedItems and then that item's first equal entry
        // from tempImages, keeping the two lists in step; an out-of-range position throws before
        // tempImages is touched.
        tempImages.remove(selectedItems.remove(position));
    }

    /**
     * the selection becomes a copy of tempImages
     */
    public void saveSelection() {
        selectedItems.clear();
        selectedItems.addAll(tempImages);
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public float getSecondsPerImage() {
        return secondsPerImage;
    }

    public void setSecondsPerImage(float secondsPerImage) {
        this.secondsPerImage = secondsPerImage;
    }

    public Theme getSelectedTheme() {
        // themeIndex counts in the enum's declaration order; the default 0 is the first constant.
        return Theme.values()[themeIndex];
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    public void setThemeIndex(int themeIndex) {
        this.themeIndex = themeIndex;
    }

    /**
     * -1 no frame, 1 the stickers PNG at AppPaths.previewPath, else a frame drawable
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * starts a clean session
     */
    public void prepareSession() {
        // Call before building a new slideshow. It clears the selection, song, rendered frame list
        // and frame limit, returns the theme and overlay to their defaults, then makes the folders
        // and empties the output; secondsPerImage and albums are kept.
        selectedItems.clear();
        tempImages.clear();
        songInfo = null;
        imagePaths.clear();
        limit = Integer.MAX_VALUE;
        themeIndex = 0;
        backgroundRes = -1;
        AppPaths.makeFolders();
        AppPaths.clearOutput();
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            // The Volley queue is created on first use from the application context and reused
            // afterwards.
            requestQueue = Volley.newRequestQueue(this);
        }
        // A null tag falls back to a fixed default, so every queued request carries a tag.
        request.setTag(tag == null ? "MyApplication" : tag);
        requestQueue.add(request);
    }
}
