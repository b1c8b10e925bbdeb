package com.alex.e.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder of the original-article entry that page 54 opens.
 */
public class HomeOriginal {

    /**
     * One original article; page 54 receives it as the parcel extra and opens it by id.
     */
    public static class ListBean implements Parcelable {

        private String id;

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            id = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
        }
    }
}
