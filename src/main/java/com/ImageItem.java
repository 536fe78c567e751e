/*
 * Only path has a setter; albumId and albumName are assigned as public fields.
 */
package com;

/**
 * One photo of the device: its file and the album (bucket) it is in.
 */
public class ImageItem {
    public String path;
    public String albumId;
    public String albumName;

    public void setPath(String path) {
        this.path = path;
    }
}
