/*
 * Parcelable result holding an action, a value, three int display settings, a string tag and an
 * int tag. The Parcel constructor, reached through CREATOR, reads fields in exactly the order
 * writeToParcel writes them, with strings and ints interleaved, so any added field must go at the
 * same position in both.
 */
package com.alex.e.bean.misc;

import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable {
    public String action;
    public String  value;
    public int show_time;
    public int is_show_button;
    public int is_auto_back;
    public String tag;
    public int tagInt;

    public Result(String action, String value) {
        this.action = action;
        this.value = value;
    }

    public Result() {
    }


    /**
     * Read order is action, value, show_time, is_show_button, is_auto_back, tag, tagInt; a
     * mismatch would shift every later read.
     */
    protected Result(Parcel in) {
        action = in.readString();
        value = in.readString();
        show_time = in.readInt();
        is_show_button = in.readInt();
        is_auto_back = in.readInt();
        tag = in.readString();
        tagInt = in.readInt();
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // tagInt is parceled but left out of this text.
        return "Result{" +
                "action='" + action + '\'' +
                ", value='" + value + '\'' +
                ", show_time=" + show_time +
                ", is_show_button=" + is_show_button +
                ", is_auto_back=" + is_auto_back +
                ", tag='" + tag + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(value);
        dest.writeInt(show_time);
        dest.writeInt(is_show_button);
        dest.writeInt(is_auto_back);
        dest.writeString(tag);
        dest.writeInt(tagInt);
    }
}
