/*
 * Holds a song's path, type and title; only the path has a getter.
 */
package com;

/**
 * A song of the device: its file and its title.
 */
public class SongInfo {
    public String path;
    public String type;
    public String title;

    public String getPath() {
        return path;
    }
}
