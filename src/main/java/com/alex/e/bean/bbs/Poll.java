/*
 * Describes a poll and its options so it can be passed through an Android Parcel. The outer Poll
 * keeps counts and status values plus a list of OptionsBean, each with an id, a name, a percent
 * color and a float percent. writeToParcel writes Poll's seven scalar fields and then the option
 * list, and the Parcel constructor reads them back in the same order. Each option is itself
 * Parcelable, which is what lets the list go through writeList. Getters and setters return and
 * assign fields unchanged.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Poll implements Parcelable {

    private int checkboxShowStatus;
    private int choiceMaxNum;
    private int pollAllTotalNum;
    private String resultShowStatus;
    private String statusText;
    private int userAllTotalNum;
    private int userJoinStatus;
    /**
     * The getter returns and the setter stores this same list object, so changes made through
     * getOptions show in this Poll.
     */
    private List<OptionsBean> options;

    public Poll() {
    }

    /**
     * Reads in writeToParcel's order: int, int, int, String, String, int, int, and then the option
     * list.
     */
    protected Poll(Parcel in) {
        checkboxShowStatus = in.readInt();
        choiceMaxNum = in.readInt();
        pollAllTotalNum = in.readInt();
        resultShowStatus = in.readString();
        statusText = in.readString();
        userAllTotalNum = in.readInt();
        userJoinStatus = in.readInt();
        // readList appends into an existing list, so one is created first. A null list written on
        // the other side comes back empty, not null.
        options = new ArrayList<>();
        // OptionsBean's class loader is used to find each element's class when readList unpacks
        // it.
        in.readList(options,OptionsBean.class.getClassLoader());
    }

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel in) {
            return new Poll(in);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };

    public int getCheckboxShowStatus() {
        return checkboxShowStatus;
    }

    public int getChoiceMaxNum() {
        return choiceMaxNum;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public int getPollAllTotalNum() {
        return pollAllTotalNum;
    }

    public String getResultShowStatus() {
        return resultShowStatus;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getUserAllTotalNum() {
        return userAllTotalNum;
    }

    public int getUserJoinStatus() {
        return userJoinStatus;
    }

    public void setCheckboxShowStatus(int checkboxShowStatus) {
        this.checkboxShowStatus = checkboxShowStatus;
    }

    public void setChoiceMaxNum(int choiceMaxNum) {
        this.choiceMaxNum = choiceMaxNum;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public void setPollAllTotalNum(int pollAllTotalNum) {
        this.pollAllTotalNum = pollAllTotalNum;
    }

    public void setResultShowStatus(String resultShowStatus) {
        this.resultShowStatus = resultShowStatus;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setUserAllTotalNum(int userAllTotalNum) {
        this.userAllTotalNum = userAllTotalNum;
    }

    public void setUserJoinStatus(int userJoinStatus) {
        this.userJoinStatus = userJoinStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkboxShowStatus);
        dest.writeInt(choiceMaxNum);
        dest.writeInt(pollAllTotalNum);
        dest.writeString(resultShowStatus);
        dest.writeString(statusText);
        dest.writeInt(userAllTotalNum);
        dest.writeInt(userJoinStatus);
        dest.writeList(options);
    }

    /**
     * One poll option. Its four fields travel in the order optionId, optionName,
     * pollTotalPercentColor, pollTotalPercentNum.
     */
    public static class OptionsBean implements Parcelable {

        private String optionId;
        private String optionName;
        private String pollTotalPercentColor;
        /**
         * Kept exactly as given; nothing here derives it from vote counts or checks its range.
         */
        private float pollTotalPercentNum;

        public OptionsBean() {
        }

        /**
         * Must read in the same order and types as writeToParcel below: three strings, then a
         * float.
         */
        protected OptionsBean(Parcel in) {
            optionId = in.readString();
            optionName = in.readString();
            pollTotalPercentColor = in.readString();
            pollTotalPercentNum = in.readFloat();
        }

        /**
         * Lets Android rebuild options and option arrays from a Parcel.
         */
        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel in) {
                return new OptionsBean(in);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };

        public String getOptionId() {
            return optionId;
        }

        public String getOptionName() {
            return optionName;
        }

        public String getPollTotalPercentColor() {
            return pollTotalPercentColor;
        }

        public float getPollTotalPercentNum() {
            return pollTotalPercentNum;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }

        public void setPollTotalPercentColor(String pollTotalPercentColor) {
            this.pollTotalPercentColor = pollTotalPercentColor;
        }

        public void setPollTotalPercentNum(float pollTotalPercentNum) {
            this.pollTotalPercentNum = pollTotalPercentNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(optionId);
            dest.writeString(optionName);
            dest.writeString(pollTotalPercentColor);
            dest.writeFloat(pollTotalPercentNum);
        }
    }

}
