/*
 * Describes one image of a post, with display, thumbnail and original URLs and sizes, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same nine fields in the same order, which is what lets CREATOR rebuild an equal
 * object on the other side. getShareUrl picks which URL is used for sharing.
 */
package com.alex.e.bean.weibo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 描述：瞬间图片
 */
public class WeiboPhoto implements Parcelable {
    public String url;
    public String pid;
    public int width;
    public int height;
    public String thumb_url;
    public String original_url;
    public String show_type;
    public int thumb_width;
    public int thumb_height;

    public WeiboPhoto() {
    }

    /**
     * Sets six of the nine fields; show_type stays null and thumb_width and thumb_height stay 0.
     */
    public WeiboPhoto(String url, String pid, int width, int height, String thumb_url, String original_url) {
        this.url = url;
        this.pid = pid;
        this.width = width;
        this.height = height;
        this.thumb_url = thumb_url;
        this.original_url = original_url;
    }

    /**
     * Parcel values are read by position, so this order must match writeToParcel exactly;
     * reordering or adding a field on one side only would shift every later value.
     */
    protected WeiboPhoto(Parcel in) {
        url = in.readString();
        pid = in.readString();
        width = in.readInt();
        height = in.readInt();
        thumb_url = in.readString();
        original_url = in.readString();
        show_type = in.readString();
        thumb_width = in.readInt();
        thumb_height = in.readInt();
    }

    public static final Creator<WeiboPhoto> CREATOR = new Creator<WeiboPhoto>() {
        @Override
        public WeiboPhoto createFromParcel(Parcel in) {
            return new WeiboPhoto(in);
        }

        @Override
        public WeiboPhoto[] newArray(int size) {
            return new WeiboPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(pid);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(thumb_url);
        dest.writeString(original_url);
        dest.writeString(show_type);
        dest.writeInt(thumb_width);
        dest.writeInt(thumb_height);
    }

    /**
     * Prefers the thumbnail and falls back to url when thumb_url is null or empty; for example
     * thumb_url null and url "a.jpg" returns "a.jpg".
     */
    public String getShareUrl() {
        return TextUtils.isEmpty(thumb_url) ? url : thumb_url;
    }

    @Override
    public String toString() {
        return "WeiboPhoto{" +
                "url='" + url + '\'' +
                ", pid='" + pid + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", thumb_url='" + thumb_url + '\'' +
                ", original_url='" + original_url + '\'' +
                ", show_type='" + show_type + '\'' +
                ", thumb_width=" + thumb_width +
                ", thumb_height=" + thumb_height +
                '}';
    }
}
