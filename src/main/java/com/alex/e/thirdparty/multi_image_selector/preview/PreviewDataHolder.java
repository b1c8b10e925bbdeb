package com.alex.e.thirdparty.multi_image_selector.preview;

import com.alex.e.thirdparty.multi_image_selector.bean.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the selector's images to the preview screen: all images, the selected ones, the page to
 * open on and how many may be selected. Too many images for an intent extra, so they pass here.
 */
public class PreviewDataHolder {

    private static final PreviewDataHolder instance = new PreviewDataHolder();

    private List<Image> images = new ArrayList<>();
    private List<Image> selectedImages = new ArrayList<>();
    private int position;
    private int maxCount;

    private PreviewDataHolder() {
    }

    public static PreviewDataHolder getInstance() {
        return instance;
    }

    public void setData(List<Image> images, List<Image> selectedImages, int position, int maxCount) {
        this.images = images;
        this.selectedImages = selectedImages;
        this.position = position;
        this.maxCount = maxCount;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Image> getSelectedImages() {
        return selectedImages;
    }

    public int getPosition() {
        return position;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
