package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a time limit or ban length offered to admins: name is shown in the dialog, number
 * is what goes back to the server. Parcelled inside Permissions.
 */
public class LimitOptions implements Parcelable {
    private String name;
    private String number;

    public LimitOptions() {
    }

    /**
     * The read order must match writeToParcel: name, then number.
     */
    protected LimitOptions(Parcel in) {
        name = in.readString();
        number = in.readString();
    }

    public static final Creator<LimitOptions> CREATOR = new Creator<LimitOptions>() {
        @Override
        public LimitOptions createFromParcel(Parcel in) {
            return new LimitOptions(in);
        }

        @Override
        public LimitOptions[] newArray(int size) {
            return new LimitOptions[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
    }
}
