package com.alex.e.thirdparty.multi_image_selector.bean;

/**
 * An image on the device, known by its file path.
 */
public class Image {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
