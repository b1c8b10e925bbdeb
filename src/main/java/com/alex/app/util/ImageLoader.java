package com.alex.app.util;

import com.bumptech.glide.Glide;

public class ImageLoader {

    /**
     * Frees the memory cache of loaded images, e.g. when a picker screen with many images
     * closes. Main thread only.
     */
    public static void release() {
        if (AppState.getApplication() != null) {
            Glide.get(AppState.getApplication()).clearMemory();
        }
    }
}
