/*
 * Holds static folder paths under external storage. makeFolders must run first: every field stays
 * null until then, and clearOutput would throw.
 */
package com;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class AppPaths {
    /**
     * A photo taken with the camera, moved to the end of the selection in preview mode.
     */
    public static String cameraFilePath;

    public static File appFolder;
    // rendered slideshow frames
    public static File framesFolder;
    // exported videos
    public static File videoFolder;
    // stickers and frame captured for the export
    public static String previewPath;

    public static void makeFolders() {
        appFolder = new File(Environment.getExternalStorageDirectory(), "PhotoSlideshow");
        framesFolder = new File(appFolder, ".frames");
        videoFolder = new File(appFolder, "Videos");
        // This is only a path; no file is created here.
        previewPath = new File(appFolder, "preview.png").getPath();
        // mkdirs also creates appFolder. Its false result when the folder already exists is
        // ignored.
        framesFolder.mkdirs();
        videoFolder.mkdirs();
    }

    /**
     * deletes the rendered frames
     */
    public static void clearOutput() {
        // listFiles gives null if the folder is missing or unreadable. A non-empty subfolder would
        // not be removed by delete.
        File[] frames = framesFolder.listFiles();
        if (frames != null) {
            for (File frame : frames) {
                frame.delete();
            }
        }
    }
}
