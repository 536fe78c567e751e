/*
 * Serves a fake media store: addPhotos and addSong write real files under external storage and
 * record one row each in static lists, and query answers any content URI from those lists. install
 * must run first in each test, since it empties the lists that every instance shares and registers
 * the provider under the "media" authority.
 */
package com.melvozo.slideshow.photoslideshowsmusic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for tests and the host: real photo and song files on the emulated
 * external storage, answered by a content provider under the "media" authority.
 */
public class TestMedia extends ContentProvider {
    /**
     * Each row maps a MediaStore column name to its value; rows keep insertion order, which query
     * returns unchanged.
     */
    static final List<Map<String, Object>> images = new ArrayList<>();
    static final List<Map<String, Object>> songs = new ArrayList<>();

    /**
     * Registers the provider with no media in it.
     */
    public static void install() {
        images.clear();
        songs.clear();
        Robolectric.setupContentProvider(TestMedia.class, "media");
    }

    /**
     * Writes count solid-colour JPEG photos into the album's folder and lists them.
     */
    public static List<String> addPhotos(String album, int count, int color) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        folder.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            // Each photo gets its own colour; for example, i = 1 with 0xff3060c0 draws 0xff5080e0.
            new Canvas(bitmap).drawColor(color + i * 0x202020);
            // Calling again with the same album overwrites these files but adds a second set of
            // rows.
            File file = new File(folder, album + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            // Every photo of an album shares one bucket id, the hash of the album name.
            row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(album.hashCode()));
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
            images.add(row);
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Copies the test MP3 (one second of tone) to the music folder and lists it.
     */
    public static String addSong(String title) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Music");
        folder.mkdirs();
        File file = new File(folder, title + ".mp3");
        // Reads tone.mp3 from the test classpath; if the resource is absent, in is null and the
        // copy fails.
        try (InputStream in = TestMedia.class.getResourceAsStream("/tone.mp3")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Map<String, Object> row = new HashMap<>();
        // Ids run 1, 2, 3 in the order songs are added; a repeated title replaces the file but
        // still gets a new row and id.
        row.put(MediaStore.Audio.Media._ID, (long) songs.size() + 1);
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.TITLE, title);
        // The duration is fixed at 1000 ms to match the one-second tone.
        row.put(MediaStore.Audio.Media.DURATION, 1000L);
        songs.add(row);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any path containing "audio" reads songs and every other path reads images; selection,
        // arguments and sort order are ignored, so all rows come back.
        List<Map<String, Object>> rows = uri.getPath().contains("audio") ? songs : images;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A requested column that the row lacks comes back as null; a null projection
                // fails with NullPointerException.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
