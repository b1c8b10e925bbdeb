/*
 * Carries reward data, including a list of DashangUser rewarders, and lets it cross Android
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * five fields in the same order. The users list is written and rebuilt through DashangUser's own
 * parcel code.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 打赏信息
 *
 */
public class Dashang implements Parcelable {
    public int status;
    public String url;// 打赏信息URL
    public String othertext;
    public List<DashangUser> users;
    public String totalmoney;// 总打赏金额

    public Dashang() {
    }

    protected Dashang(Parcel in) {
        this.status = in.readInt();
        this.url = in.readString();
        this.othertext = in.readString();
        // Rebuilds the list with DashangUser.CREATOR. It must sit between othertext and totalmoney
        // to match the order writeToParcel uses.
        this.users = in.createTypedArrayList(DashangUser.CREATOR);
        this.totalmoney = in.readString();
    }

    public static final Creator<Dashang> CREATOR = new Creator<Dashang>() {
        @Override
        public Dashang createFromParcel(Parcel in) {
            return new Dashang(in);
        }

        @Override
        public Dashang[] newArray(int size) {
            return new Dashang[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.status);
        parcel.writeString(this.url);
        parcel.writeString(this.othertext);
        parcel.writeTypedList(users);
        parcel.writeString(this.totalmoney);
    }
}
