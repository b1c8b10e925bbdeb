package com.alex.e.lab;

import android.os.Parcel;
import android.os.Parcelable;

import com.alex.app.util.ScreenUtils;

/**
 * One picture handed to the image pager. url is the picture shown full size and thumbUrl the one
 * shown while it loads; originalUrl is the untouched original where the source has one. A thread
 * picture also keeps content (the post markup it came from), realPosition and imageIndex, so the
 * tapped picture can be found again; a live picture keeps its messageId. type picks the grid
 * width in the lab list, title and content its captions.
 */
public class SomeImage implements Parcelable {
    public String url;
    public String originalUrl;
    public String thumbUrl;
    public String imageUrl;
    public String title;
    public String content;
    public int type;
    public int width;
    public int height;
    public int messageId;
    public int realPosition;
    public int imageIndex;

    public SomeImage() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected SomeImage(Parcel in) {
        url = in.readString();
        originalUrl = in.readString();
        thumbUrl = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        content = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        messageId = in.readInt();
        realPosition = in.readInt();
        imageIndex = in.readInt();
    }

    public static final Creator<SomeImage> CREATOR = new Creator<SomeImage>() {
        @Override
        public SomeImage createFromParcel(Parcel in) {
            return new SomeImage(in);
        }

        @Override
        public SomeImage[] newArray(int size) {
            return new SomeImage[size];
        }
    };

    /**
     * The height in pixels the picture takes when shown at the full content width; 0 while the
     * size is unknown. 1000 x 3000 on a 1080 px wide content area gives 3240.
     */
    public int getRatio() {
        if (width <= 0 || height <= 0) return 0;
        return (int) ((long) height * ScreenUtils.getMaxContentWidth() / width);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(originalUrl);
        dest.writeString(thumbUrl);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(messageId);
        dest.writeInt(realPosition);
        dest.writeInt(imageIndex);
    }
}
