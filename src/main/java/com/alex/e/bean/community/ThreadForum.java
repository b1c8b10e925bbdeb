/*
 * Names one board by fid and name and passes it between Android components as a Parcelable.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类功能介绍：板块bean
 */
public class ThreadForum implements Parcelable {
    public String name;
    public String fid;

    public ThreadForum() {
    }

    /**
     * Takes fid first and name second, the reverse of the field declarations.
     */
    public ThreadForum(String fid, String name) {
        this.fid = fid;
        this.name = name;
    }

    /**
     * Reads fid, then name, to match writeToParcel. The parcel order, not the field declaration
     * order, is what must agree on both sides.
     */
    protected ThreadForum(Parcel in) {
        this.fid = in.readString();
        this.name = in.readString();
    }

    public static final Creator<ThreadForum> CREATOR = new Creator<ThreadForum>() {
        @Override
        public ThreadForum createFromParcel(Parcel in) {
            return new ThreadForum(in);
        }

        @Override
        public ThreadForum[] newArray(int size) {
            return new ThreadForum[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.fid);
        parcel.writeString(this.name);
    }
}
