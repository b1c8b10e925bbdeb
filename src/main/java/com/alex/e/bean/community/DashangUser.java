/*
 * Carries one rewarder's money, id, icon and name, and writes them to and reads them from an
 * Android Parcel as four strings.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打赏人员信息
 *
 */
public class DashangUser implements Parcelable {
    public String money;
    public String uid;
    public String usericon;
    public String username;

    /**
     * Leaves every field null, for code that fills the public fields directly.
     */
    public DashangUser() {

    }

    /**
     * Reads money, uid, usericon and username in exactly the order writeToParcel writes them.
     * Reordering either side shifts every value into the wrong field, and because all four are
     * strings nothing fails to signal it.
     */
    protected DashangUser(Parcel in) {
        this.money = in.readString();
        this.uid = in.readString();
        this.usericon = in.readString();
        this.username = in.readString();
    }

    public static final Creator<DashangUser> CREATOR = new Creator<DashangUser>() {
        @Override
        public DashangUser createFromParcel(Parcel in) {
            return new DashangUser(in);
        }

        @Override
        public DashangUser[] newArray(int size) {
            return new DashangUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.money);
        parcel.writeString(this.uid);
        parcel.writeString(this.usericon);
        parcel.writeString(this.username);
    }
}
