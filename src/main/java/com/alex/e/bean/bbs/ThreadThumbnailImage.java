/*
 * Size, URL and display mode for one image, video or voice item, with cover and source URLs.
 */
package com.alex.e.bean.bbs;

public class ThreadThumbnailImage {
    public String url;
    public int width;
    public int height;
    /**
     * ThreadTypeWrapper.getThumbnailHeight scales only for width_percent_100, 80, 50 and 25; any
     * other value keeps width and height as stored.
     */
    public String show_type;
    public int play_time;
    public String cover_image_url;
    public String source_url;

    /**
     * Prints url, width, height and show_type only.
     */
    @Override
    public String toString() {
        return "ThreadThumbnailImage{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", show_type=" + show_type +
                '}';
    }
}
