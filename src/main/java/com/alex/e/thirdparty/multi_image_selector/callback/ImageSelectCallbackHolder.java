package com.alex.e.thirdparty.multi_image_selector.callback;

import com.alex.app.util.PathCollector;

/**
 * Holds the collector that gets the paths of the next selection. The caller sets it before it
 * starts the selector, and the selector hands its result to it.
 */
public class ImageSelectCallbackHolder {

    private static final ImageSelectCallbackHolder instance = new ImageSelectCallbackHolder();

    private PathCollector pathCollector;

    private ImageSelectCallbackHolder() {
    }

    public static ImageSelectCallbackHolder getInstance() {
        return instance;
    }

    public void setPathCollector(PathCollector pathCollector) {
        this.pathCollector = pathCollector;
    }

    public PathCollector getPathCollector() {
        return pathCollector;
    }
}
