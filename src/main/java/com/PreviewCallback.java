/*
 * Callback interface through which the frame renderer reports progress.
 */
package com;

/**
 * Told by the image creator of each frame it has rendered.
 */
public interface PreviewCallback {
    /**
     * renderedCount is the number of frames rendered so far.
     */
    void onFrameRendered(int renderedCount);
}
