/*
 * Image upload limits, compression quality and tusdk switches.
 */
package com.alex.e.bean.global;

public class ImageUploadConfig {
    public int disable_animation;
    /**
     * Starts at 1 like tusdk_edit_close, while the other int fields start at 0.
     */
    public int tusdk_album_close=1;//	tusdk私有化相册关闭；  值为1时，私有化关闭开启系统相册；值为其他时，开启自己的相册
    public int tusdk_edit_close=1;//是否关闭tusdk图片编辑
    public int tusdk_camera_close;//	tusdk私有化相机关闭； 值为1时，私有化关闭开启系统相机；值为其他时，开启自己的相机
    public int max_width;
    public int max_height;
    public int compression_quality;
}
