package com.alex.e.thirdparty.multi_image_selector.bean;

import java.io.Serializable;

/**
 * How a picked image is cropped: the crop frame's aspect ratio (aspectX : aspectY), the size of
 * the cropped output, and the largest result size. Sent to the selector as an intent extra.
 */
public class CropInfo implements Serializable {
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public int maxWidth;
    public int maxHeight;
}
