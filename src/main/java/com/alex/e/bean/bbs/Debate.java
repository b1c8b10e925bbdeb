/*
 * Carries the state of a debate: a status number and text, vote and post totals, and for each of
 * the two sides (ob and re) a title, vote count and vote percent, plus the user's last chosen
 * standpoint. It can travel through an Android Parcel. writeToParcel writes the eleven fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The getters and setters only read and assign fields, with no checks.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

public class Debate implements Parcelable {

    private int statusNum;
    private String statusText;//辩论状态文字描述
    private int totalVoteNum;
    private int totalPostNum;
    private String obTitle;
    private int obVoteNum;
    /**
     * Stored apart from obVoteNum; nothing here derives one from the other, so setting the count
     * does not update the percent.
     */
    private float obVotePercentNum;
    private String reTitle;
    private int reVoteNum;
    private float reVotePercentNum;
    private int userStandpoint;//上次选择的立场

    public Debate() {
    }

    /**
     * Rebuilds a Debate from a Parcel. Reads must match writeToParcel's order and types exactly:
     * int, String, int, int, String, int, float, String, int, float, int. A field added to one
     * method but not the other shifts every later read.
     */
    protected Debate(Parcel in) {
        statusNum = in.readInt();
        statusText = in.readString();
        totalVoteNum = in.readInt();
        totalPostNum = in.readInt();
        obTitle = in.readString();
        obVoteNum = in.readInt();
        obVotePercentNum = in.readFloat();
        reTitle = in.readString();
        reVoteNum = in.readInt();
        reVotePercentNum = in.readFloat();
        userStandpoint = in.readInt();
    }

    /**
     * Lets Android rebuild Debate objects and arrays from a Parcel.
     */
    public static final Creator<Debate> CREATOR = new Creator<Debate>() {
        @Override
        public Debate createFromParcel(Parcel in) {
            return new Debate(in);
        }

        @Override
        public Debate[] newArray(int size) {
            return new Debate[size];
        }
    };

    public String getObTitle() {
        return obTitle;
    }

    public int getObVoteNum() {
        return obVoteNum;
    }

    public float getObVotePercentNum() {
        return obVotePercentNum;
    }

    public String getReTitle() {
        return reTitle;
    }

    public int getReVoteNum() {
        return reVoteNum;
    }

    public float getReVotePercentNum() {
        return reVotePercentNum;
    }

    public int getStatusNum() {
        return statusNum;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getTotalPostNum() {
        return totalPostNum;
    }

    public int getTotalVoteNum() {
        return totalVoteNum;
    }

    public int getUserStandpoint() {
        return userStandpoint;
    }

    public void setObTitle(String obTitle) {
        this.obTitle = obTitle;
    }

    public void setObVoteNum(int obVoteNum) {
        this.obVoteNum = obVoteNum;
    }

    public void setObVotePercentNum(float obVotePercentNum) {
        this.obVotePercentNum = obVotePercentNum;
    }

    public void setReTitle(String reTitle) {
        this.reTitle = reTitle;
    }

    public void setReVoteNum(int reVoteNum) {
        this.reVoteNum = reVoteNum;
    }

    public void setReVotePercentNum(float reVotePercentNum) {
        this.reVotePercentNum = reVotePercentNum;
    }

    public void setStatusNum(int statusNum) {
        this.statusNum = statusNum;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTotalPostNum(int totalPostNum) {
        this.totalPostNum = totalPostNum;
    }

    public void setTotalVoteNum(int totalVoteNum) {
        this.totalVoteNum = totalVoteNum;
    }

    public void setUserStandpoint(int userStandpoint) {
        this.userStandpoint = userStandpoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusNum);
        dest.writeString(statusText);
        dest.writeInt(totalVoteNum);
        dest.writeInt(totalPostNum);
        dest.writeString(obTitle);
        dest.writeInt(obVoteNum);
        dest.writeFloat(obVotePercentNum);
        dest.writeString(reTitle);
        dest.writeInt(reVoteNum);
        dest.writeFloat(reVotePercentNum);
        dest.writeInt(userStandpoint);
    }
}
