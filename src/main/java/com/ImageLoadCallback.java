/*
 * Glide callback that never intercepts. Returning false from both methods lets Glide set the image
 * on success and apply its own error handling on failure. The activity passed in is not kept.
 */
package com;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvozo.slideshow.photoslideshowsmusic.activity.PreviewActivity;

/**
 * Glide's listener for the preview's frames: false in both cases, so Glide sets the image itself.
 */
public class ImageLoadCallback implements RequestListener<String, GlideDrawable> {
    public ImageLoadCallback(PreviewActivity activity) {
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
