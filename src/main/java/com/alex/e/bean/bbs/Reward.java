/*
 * Holds a thread's reward data and lets Android pass it between components as a Parcelable. The
 * data covers status text and number, a reply count, best-post and ardent-post names and
 * descriptions, an end permission and a list of end-type options. The Parcel constructor reads
 * fields back in the exact order writeToParcel writes them. The nested option bean follows the
 * same rule for its own fields. Reward stores its options through writeList and rebuilds them with
 * readList.
 */
package com.alex.e.bean.bbs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public  class Reward implements Parcelable{
        private String statusText;
        private int statusNum;
        private int replyNum;
        private String bestPostName;
        private String bestPostDescr;
        private String ardentPostName;
        private String ardentPostDescr;
        private int mandatoryEndPermission;
        /**
         * Each element is a MandatoryEndTypeOptioinsBean; in a parcel the whole list is written as
         * one value between the permission int and replyNum.
         */
        private List<MandatoryEndTypeOptioinsBean> mandatoryEndTypeOptioins;


        public String getArdentPostDescr() {
        return ardentPostDescr;
    }

        public String getArdentPostName() {
        return ardentPostName;
    }

        public String getBestPostDescr() {
        return bestPostDescr;
    }

        public String getBestPostName() {
        return bestPostName;
    }

        public int getMandatoryEndPermission() {
        return mandatoryEndPermission;
    }

        public List<MandatoryEndTypeOptioinsBean> getMandatoryEndTypeOptioins() {
        return mandatoryEndTypeOptioins;
    }

        public int getReplyNum() {
        return replyNum;
    }

        public int getStatusNum() {
        return statusNum;
    }

        public String getStatusText() {
        return statusText;
    }

        public void setArdentPostDescr(String ardentPostDescr) {
        this.ardentPostDescr = ardentPostDescr;
    }

        public void setArdentPostName(String ardentPostName) {
        this.ardentPostName = ardentPostName;
    }

        public void setBestPostDescr(String bestPostDescr) {
        this.bestPostDescr = bestPostDescr;
    }

        public void setBestPostName(String bestPostName) {
        this.bestPostName = bestPostName;
    }

        public void setMandatoryEndPermission(int mandatoryEndPermission) {
        this.mandatoryEndPermission = mandatoryEndPermission;
    }

        public void setMandatoryEndTypeOptioins(List<MandatoryEndTypeOptioinsBean> mandatoryEndTypeOptioins) {
        this.mandatoryEndTypeOptioins = mandatoryEndTypeOptioins;
    }

        public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

        public void setStatusNum(int statusNum) {
        this.statusNum = statusNum;
    }

        public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public Reward() {
    }

    /**
     * Reads the five strings, then mandatoryEndPermission, the option list and replyNum last,
     * matching writeToParcel. Moving any read or write on one side shifts every later value, so
     * both sides must change together.
     */
    protected Reward(Parcel in) {
        statusText = in.readString();
        bestPostName = in.readString();
        bestPostDescr = in.readString();
        ardentPostName = in.readString();
        ardentPostDescr = in.readString();
        mandatoryEndPermission = in.readInt();
        // readList appends into the list it is given, so a fresh list has to exist first. The
        // class loader lets it find the option class when rebuilding each element.
        mandatoryEndTypeOptioins = new ArrayList<>();
        in.readList(mandatoryEndTypeOptioins,MandatoryEndTypeOptioinsBean.class.getClassLoader());
        replyNum = in.readInt();
    }

        /**
         * One end-type option: a name plus two ints. Its own parcel layout is num, then name, then
         * noticeSetStatus.
         */
        public static class MandatoryEndTypeOptioinsBean implements Parcelable{
        private String name;
        private int num;
        private int noticeSetStatus;

        public String getName() {
            return name;
        }

        public int getNoticeSetStatus() {
            return noticeSetStatus;
        }

        public int getNum() {
            return num;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNoticeSetStatus(int noticeSetStatus) {
            this.noticeSetStatus = noticeSetStatus;
        }

        public void setNum(int num) {
            this.num = num;
        }

            public MandatoryEndTypeOptioinsBean() {
            }

            /**
             * Must mirror writeToParcel below field for field: num, then name, then
             * noticeSetStatus.
             */
            protected MandatoryEndTypeOptioinsBean(Parcel in) {
                num = in.readInt();
                name = in.readString();
                noticeSetStatus = in.readInt();
            }

            /**
             * 0 marks that the parcel holds no special objects such as file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(num);
                dest.writeString(name);
                dest.writeInt(noticeSetStatus);
            }

            /**
             * Parcel uses this creator to rebuild each option element while Reward's constructor
             * runs readList.
             */
            public static final Parcelable.Creator<MandatoryEndTypeOptioinsBean> CREATOR = new  Parcelable.Creator<MandatoryEndTypeOptioinsBean>() {
                @Override
                public MandatoryEndTypeOptioinsBean createFromParcel(Parcel source) {
                    return new MandatoryEndTypeOptioinsBean(source);
                }

                @Override
                public MandatoryEndTypeOptioinsBean[] newArray(int size) {
                    return new MandatoryEndTypeOptioinsBean[size];
                }
            };
        }


        /**
         * 0 because only strings, ints and a list of Parcelable beans are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same order the Parcel constructor reads. writeList stores each option bean together with
         * its class, so readList can recreate it through that class's CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(statusText);
            dest.writeString(bestPostName);
            dest.writeString(bestPostDescr);
            dest.writeString(ardentPostName);
            dest.writeString(ardentPostDescr);
            dest.writeInt(mandatoryEndPermission);
            dest.writeList(mandatoryEndTypeOptioins);
            dest.writeInt(replyNum);
        }

    /**
     * Rebuilds a Reward through the Parcel constructor. newArray sizes the arrays Android asks
     * for.
     */
    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            return new Reward(source);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };
}
