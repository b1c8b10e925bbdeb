package com.alex.e.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A map point of a nearby place (the location of a Baidu PoiInfo, parsed from its JSON).
 */
public class Location implements Parcelable {
    public double latitude;
    public double longitude;

    public Location() {
    }

    protected Location(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * "longitude,latitude", the form sent as userBaiDuMapPoint.
     */
    @Override
    public String toString() {
        return longitude + "," + latitude;
    }
}
