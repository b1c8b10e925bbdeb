/*
 * Carries the target of a reply, a set of ids plus a hint text, and passes it between Android
 * components as a Parcelable. The five-argument constructor, the Parcel constructor and
 * writeToParcel all use one order: pid, tid, cyid, hint, fid.
 */
package com.alex.e.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子回复信息
 *
 */

public class ThreadReplyInfo implements Parcelable {
    /**
     * 内容提示
     */
    public String mContentHint;
    /**
     * 板块的ID
     */
    public String mFid;
    /**
     * 回复的ID
     */
    public String mPid;
    /**
     * 帖子的ID
     */
    public String mTid;
    /**
     * Set from the cyid argument of the five-argument constructor and parcelled third, between tid
     * and the hint.
     */
    public String mCyid;

    /**
     * Leaves all five fields null, for callers that set them one by one.
     */
    public ThreadReplyInfo() {
    }

    public ThreadReplyInfo(String pid, String tid, String cyid, String contentHint, String fid) {
        this.mPid = pid;
        this.mTid = tid;
        this.mCyid = cyid;
        this.mContentHint = contentHint;
        this.mFid = fid;
    }

    /**
     * Must read in the same order writeToParcel writes. Swapping two reads silently swaps two
     * values, since all five are strings.
     */
    protected ThreadReplyInfo(Parcel in) {
        this.mPid = in.readString();
        this.mTid = in.readString();
        this.mCyid = in.readString();
        this.mContentHint = in.readString();
        this.mFid = in.readString();
    }

    public static final Creator<ThreadReplyInfo> CREATOR = new Creator<ThreadReplyInfo>() {
        @Override
        public ThreadReplyInfo createFromParcel(Parcel in) {
            return new ThreadReplyInfo(in);
        }

        @Override
        public ThreadReplyInfo[] newArray(int size) {
            return new ThreadReplyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mPid);
        parcel.writeString(this.mTid);
        parcel.writeString(this.mCyid);
        parcel.writeString(this.mContentHint);
        parcel.writeString(this.mFid);
    }
}
