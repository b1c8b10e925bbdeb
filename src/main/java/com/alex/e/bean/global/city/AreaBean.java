/*
 * Holds the district level of the region picker: a code and a name, parcelled in the same order
 * they are read back.
 */
package com.alex.e.bean.global.city;

import android.os.Parcel;
import android.os.Parcelable;

//    "number": "110101",
//        "name": "东城区"
public class AreaBean extends Area implements Parcelable {
    /**
     * The region code is kept as text, so leading digits and length are preserved as sent.
     */
    public String number;
    public String name;

    public AreaBean() {
    }

    /**
     * The read order must match writeToParcel, with number first and then name; swapping one side
     * would swap the two values.
     */
    protected AreaBean(Parcel in) {
        number = in.readString();
        name = in.readString();
    }

    public static final Creator<AreaBean> CREATOR = new Creator<AreaBean>() {
        @Override
        public AreaBean createFromParcel(Parcel in) {
            return new AreaBean(in);
        }

        @Override
        public AreaBean[] newArray(int size) {
            return new AreaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(name);
    }
}
