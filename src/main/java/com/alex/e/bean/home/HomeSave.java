/*
 * Pairs a String id with a long value and implements Parcelable so it can be passed in a Bundle or
 * Intent. writeToParcel writes id and then data, and the Parcel constructor reads them back in
 * that order, so changing only one side would misread the stream.
 */
package com.alex.e.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeSave implements Parcelable {
    public String id;
    public long data;

    public HomeSave() {
    }

    protected HomeSave(Parcel in) {
        id = in.readString();
        data = in.readLong();
    }

    public static final Creator<HomeSave> CREATOR = new Creator<HomeSave>() {
        @Override
        public HomeSave createFromParcel(Parcel in) {
            return new HomeSave(in);
        }

        @Override
        public HomeSave[] newArray(int size) {
            return new HomeSave[size];
        }
    };

    public HomeSave(String id, long data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public String toString() {
        return "HomeSave{" +
                "id='" + id + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(data);
    }
}
