/*
 * Holds the city level of the region picker: a code, a name and its districts. It parcels them in
 * one fixed order, with each district parcelled by AreaBean's own writeToParcel.
 */
package com.alex.e.bean.global.city;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//    "number": "110100",
//        "name": "市辖区",
//        "area_infos": [
public class CityBean extends Area implements Parcelable {
    public String number;
    public String name;
    /**
     * Declared as ArrayList because createTypedArrayList returns one when the object is rebuilt
     * from a parcel.
     */
    public ArrayList<AreaBean> area_infos;

    public CityBean() {
    }

    /**
     * Reads number, name, then the district list, the order writeToParcel writes.
     */
    protected CityBean(Parcel in) {
        number = in.readString();
        name = in.readString();
        area_infos = in.createTypedArrayList(AreaBean.CREATOR);
    }

    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel in) {
            return new CityBean(in);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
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
        // writeTypedList writes a length followed by each AreaBean, and a null list is written as
        // a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(area_infos);
    }
}
