/*
 * Parcelable carrier of one int, two strings and a string list, passed between components through
 * a Parcel. Each constructor fills a subset of the fields and leaves the rest at 0 or null.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must handle the four fields
 * in the same order: intValue, value1, value2, mStrings.
 */
package com.alex.e.bean.misc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FragCallback implements Parcelable {
    public int intValue;
    public String value1;
    public String value2;
    public ArrayList<String> mStrings;

    public FragCallback() {
    }

    public FragCallback(String value1, String value2) {
        this.value1 = value1;
        this.value2 = value2;
    }

    public FragCallback(String value1) {
        this.value1 = value1;
    }

    public FragCallback(int intValue, String value1) {
        this.intValue = intValue;
        this.value1 = value1;
    }

    public FragCallback(int intValue, ArrayList<String> list) {
        this.intValue = intValue;
        this.mStrings = list;
    }

    public FragCallback(ArrayList<String> list) {
        this.mStrings = list;
    }

    public FragCallback(int intValue, String value1, String value2) {
        this.intValue = intValue;
        this.value1 = value1;
        this.value2 = value2;
    }

    public FragCallback(int intValue, String value1, String value2, ArrayList<String> list) {
        this.intValue = intValue;
        this.value1 = value1;
        this.value2 = value2;
        this.mStrings = list;
    }

    public FragCallback(int intValue) {
        this.intValue = intValue;
    }

    /**
     * Reads in the order writeToParcel wrote; a list written as null comes back as null from
     * createStringArrayList.
     */
    protected FragCallback(Parcel in) {
        intValue = in.readInt();
        value1 = in.readString();
        value2 = in.readString();
        mStrings = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(intValue);
        dest.writeString(value1);
        dest.writeString(value2);
        // writeStringList accepts a null list, so an object from any constructor can be parceled.
        dest.writeStringList(mStrings);
    }

    public static final Creator<FragCallback> CREATOR = new Creator<FragCallback>() {
        @Override
        public FragCallback createFromParcel(Parcel in) {
            return new FragCallback(in);
        }

        @Override
        public FragCallback[] newArray(int size) {
            return new FragCallback[size];
        }
    };
}
