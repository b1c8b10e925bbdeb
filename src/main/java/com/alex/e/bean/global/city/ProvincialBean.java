/*
 * Province record with a number, a name and its CityBean list, made Parcelable so it can pass
 * between Android components. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: number, name, then city_infos.
 */
package com.alex.e.bean.global.city;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

//    "number": "110000",
//        "name": "北京市",
//        "city_infos": [
public class ProvincialBean extends Area  implements Parcelable {
    public String number;
    public String name;
    public ArrayList<CityBean> city_infos;

    public ProvincialBean() {
    }

    protected ProvincialBean(Parcel in) {
        number = in.readString();
        name = in.readString();
        // Reads the list that writeTypedList wrote, and a null list written there comes back as
        // null.
        city_infos = in.createTypedArrayList(CityBean.CREATOR);
    }

    /**
     * Rebuilds ProvincialBean objects from a Parcel through the protected constructor.
     */
    public static final Creator<ProvincialBean> CREATOR = new Creator<ProvincialBean>() {
        @Override
        public ProvincialBean createFromParcel(Parcel in) {
            return new ProvincialBean(in);
        }

        @Override
        public ProvincialBean[] newArray(int size) {
            return new ProvincialBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ProvincialBean{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", city_infos=" + city_infos +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(name);
        dest.writeTypedList(city_infos);
    }
}
