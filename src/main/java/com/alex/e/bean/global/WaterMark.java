/*
 * Image watermark settings: status, margin and location, opacity, font size, image URL or text,
 * and color.
 */
package com.alex.e.bean.global;

public class WaterMark {
    public int status;
    public int margin;
    public int location;
    public float source_min_multiple;
    public int opacity;
    public int font_size;
    public String image_url;
    public String text;
    public String color;
    public String type;
}
