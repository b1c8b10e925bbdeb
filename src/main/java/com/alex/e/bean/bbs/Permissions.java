/*
 * Holds moderation flags as ints (thread and reply delete, shield, ban, top, lock, copy, move,
 * down and push, plus lock, shield and hot status), option lists for down, push and ban limits, a
 * default ban option and a pcUrl string. All fields are public and set directly. The class adds
 * only Parcel support, which writes and reads the fields in one fixed order so the object can be
 * passed through a Parcel.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Permissions implements Parcelable {
    public int adminThreadDeletePermission;
    public int adminShieldPermission;
    public int adminReplyDeletePermission;
    public int adminBanPermission;
    public int userThreadDeletePermission;
    public int adminTopPostPermission;
    public int userReplyDeletePermission;
    public int adminLockPermission;
    public int lockstatus;
    public int adminCopyPermission;
    public int adminMovePermission;
    public int adminDownPermission;
    public int adminPushPermission;
    public List<LimitOptions> adminDownTimeLimitOptions;
    public List<LimitOptions> adminPushTimeLimitOptions;
    public LimitOptions adminBanDayDefaultOption;
    public List<LimitOptions> adminBanDayOptions;
    public String pcUrl;
    public int ifshield;
    public int hotStatus;

    public Permissions() {

    }


    /**
     * Reads in writeToParcel's order: thirteen ints, two typed lists, one parcelable, one more
     * typed list, a string and two ints. Inserting a field on only one side misaligns every later
     * read.
     */
    protected Permissions(Parcel in) {
        adminThreadDeletePermission = in.readInt();
        adminShieldPermission = in.readInt();
        adminReplyDeletePermission = in.readInt();
        adminBanPermission = in.readInt();
        userThreadDeletePermission = in.readInt();
        adminTopPostPermission = in.readInt();
        userReplyDeletePermission = in.readInt();
        adminLockPermission = in.readInt();
        lockstatus = in.readInt();
        adminCopyPermission = in.readInt();
        adminMovePermission = in.readInt();
        adminDownPermission = in.readInt();
        adminPushPermission = in.readInt();
        // createTypedArrayList returns null when a null list was written, so a missing option list
        // stays null after the round trip.
        adminDownTimeLimitOptions = in.createTypedArrayList(LimitOptions.CREATOR);
        adminPushTimeLimitOptions = in.createTypedArrayList(LimitOptions.CREATOR);
        // The class loader lets readParcelable find LimitOptions. The default option comes back
        // null if null was written.
        adminBanDayDefaultOption = in.readParcelable(LimitOptions.class.getClassLoader());
        adminBanDayOptions = in.createTypedArrayList(LimitOptions.CREATOR);
        pcUrl = in.readString();
        ifshield = in.readInt();
        hotStatus = in.readInt();
    }

    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel in) {
            return new Permissions(in);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adminThreadDeletePermission);
        dest.writeInt(adminShieldPermission);
        dest.writeInt(adminReplyDeletePermission);
        dest.writeInt(adminBanPermission);
        dest.writeInt(userThreadDeletePermission);
        dest.writeInt(adminTopPostPermission);
        dest.writeInt(userReplyDeletePermission);
        dest.writeInt(adminLockPermission);
        dest.writeInt(lockstatus);
        dest.writeInt(adminCopyPermission);
        dest.writeInt(adminMovePermission);
        dest.writeInt(adminDownPermission);
        dest.writeInt(adminPushPermission);
        dest.writeTypedList(adminDownTimeLimitOptions);
        dest.writeTypedList(adminPushTimeLimitOptions);
        dest.writeParcelable(adminBanDayDefaultOption, flags);
        dest.writeTypedList(adminBanDayOptions);
        dest.writeString(pcUrl);
        dest.writeInt(ifshield);
        dest.writeInt(hotStatus);
    }
}
