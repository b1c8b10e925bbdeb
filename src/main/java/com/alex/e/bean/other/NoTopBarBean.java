/*
 * Parcelable carrier of one int, three strings, a string list and a boolean flag. The constructors
 * fill the int, the first two strings and the list in various subsets. No constructor sets
 * stringValue3 or isUseTransparentTheme, so they are assigned on the fields. writeToParcel and the
 * Parcel constructor share one field order, so both must change together.
 */
package com.alex.e.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NoTopBarBean implements Parcelable {
    public int intValue;
    public String stringValue1;
    public String stringValue2;
    public String stringValue3;
    public ArrayList<String> stringArrayList;
    public boolean isUseTransparentTheme;

    public NoTopBarBean() {
    }

    public NoTopBarBean(int intValue, String stringValue1, String stringValue2) {
        this.intValue = intValue;
        this.stringValue1 = stringValue1;
        this.stringValue2 = stringValue2;
    }

    public NoTopBarBean(String stringValue1) {
        this.stringValue1 = stringValue1;
    }

    public NoTopBarBean(int intValue) {
        this.intValue = intValue;
    }

    public NoTopBarBean(int intValue, String stringValue1, String stringValue2, ArrayList<String> stringArrayList) {
        this.intValue = intValue;
        this.stringValue1 = stringValue1;
        this.stringValue2 = stringValue2;
        this.stringArrayList = stringArrayList;
    }


    protected NoTopBarBean(Parcel in) {
        intValue = in.readInt();
        stringValue1 = in.readString();
        stringValue2 = in.readString();
        stringValue3 = in.readString();
        stringArrayList = in.createStringArrayList();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        isUseTransparentTheme = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(intValue);
        dest.writeString(stringValue1);
        dest.writeString(stringValue2);
        dest.writeString(stringValue3);
        dest.writeStringList(stringArrayList);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isUseTransparentTheme ? 1 : 0));
    }

    /**
     * CREATOR is the static factory the Parcel machinery uses to rebuild instances and to size
     * arrays of them.
     */
    public static final Creator<NoTopBarBean> CREATOR = new Creator<NoTopBarBean>() {
        @Override
        public NoTopBarBean createFromParcel(Parcel in) {
            return new NoTopBarBean(in);
        }

        @Override
        public NoTopBarBean[] newArray(int size) {
            return new NoTopBarBean[size];
        }
    };
}
