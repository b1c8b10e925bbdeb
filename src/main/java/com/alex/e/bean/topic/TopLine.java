/*
 * Parcelable feed item of 33 fields: mostly strings, plus ints, a boolean, a WeiboPhoto list and a
 * string list. writeToParcel and the Parcel constructor, reached through CREATOR, handle every
 * field in one shared order that differs from the declaration order, so the two must be edited
 * together. getLiveId chooses between the two live id fields.
 */
package com.alex.e.bean.topic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alex.e.bean.weibo.WeiboPhoto;

import java.util.List;

public class TopLine implements Parcelable {
    public String datatype;
    public String info_unique_id;
    public String id;
    public String title;
    public String title2;
    public String hits;
    public String fromsource;
    public String pics;
    public String url;
    public String fid;
    public String tid;
    public String mtagid;
    public String mtopic;
    public String imageurl;
    public String viewtype;
    public String mid;
    public String tagid;
    public int photonum;
    public String tagname;
    public String content;
    public String postdate;
    public String praises;
    public String username;
    public int istop;
    public int isadv;
    public String buttontext;
    public String zhiboid;
    public String zhibo_id;
    public List<WeiboPhoto> photo;
    /**
     * Defaults to true for objects built with the no-arg constructor; the Parcel constructor
     * replaces it with the written byte.
     */
    public boolean isShow = true;
    public List<String> showdate;
    public int isfullscreenshow;
    public int ishot;

    // Prefers zhibo_id, falls back to zhiboid
    public String getLiveId() {
        if (!TextUtils.isEmpty(zhibo_id)) {
            return zhibo_id;
        } else {
            return zhiboid;
        }
    }

    public TopLine() {
    }


    /**
     * Reads must mirror writeToParcel. photo comes right after tagname and ishot right after
     * isadv, not at their declared positions; reading one out of place would shift every later
     * value.
     */
    protected TopLine(Parcel in) {
        datatype = in.readString();
        info_unique_id = in.readString();
        id = in.readString();
        title = in.readString();
        title2 = in.readString();
        hits = in.readString();
        fromsource = in.readString();
        pics = in.readString();
        url = in.readString();
        fid = in.readString();
        tid = in.readString();
        mtagid = in.readString();
        mtopic = in.readString();
        imageurl = in.readString();
        viewtype = in.readString();
        mid = in.readString();
        tagid = in.readString();
        photonum = in.readInt();
        tagname = in.readString();
        // createTypedArrayList rebuilds each WeiboPhoto through its CREATOR and returns null if a
        // null list was written.
        photo = in.createTypedArrayList(WeiboPhoto.CREATOR);
        content = in.readString();
        postdate = in.readString();
        praises = in.readString();
        username = in.readString();
        zhibo_id = in.readString();
        zhiboid = in.readString();
        istop = in.readInt();
        isadv = in.readInt();
        ishot = in.readInt();
        buttontext = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for isShow.
        isShow = in.readByte() != 0;
        showdate = in.createStringArrayList();
        isfullscreenshow = in.readInt();
    }

    /**
     * Static factory the Parcel machinery uses to rebuild a TopLine or to size an array of them.
     */
    public static final Creator<TopLine> CREATOR = new Creator<TopLine>() {
        @Override
        public TopLine createFromParcel(Parcel in) {
            return new TopLine(in);
        }

        @Override
        public TopLine[] newArray(int size) {
            return new TopLine[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out info_unique_id, ishot, isShow, showdate and isfullscreenshow, so two items
        // can print alike yet differ.
        return "TopLine{" +
                "datatype='" + datatype + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", title2='" + title2 + '\'' +
                ", hits='" + hits + '\'' +
                ", fromsource='" + fromsource + '\'' +
                ", pics='" + pics + '\'' +
                ", url='" + url + '\'' +
                ", fid='" + fid + '\'' +
                ", tid='" + tid + '\'' +
                ", mtagid='" + mtagid + '\'' +
                ", mtopic='" + mtopic + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", viewtype='" + viewtype + '\'' +
                ", mid='" + mid + '\'' +
                ", tagid='" + tagid + '\'' +
                ", photonum=" + photonum +
                ", tagname='" + tagname + '\'' +
                ", photo=" + photo +
                ", content='" + content + '\'' +
                ", postdate='" + postdate + '\'' +
                ", praises='" + praises + '\'' +
                ", username='" + username + '\'' +
                ", zhibo_id='" + zhibo_id + '\'' +
                ", zhiboid='" + zhiboid + '\'' +
                ", istop=" + istop +
                ", isadv=" + isadv +
                ", buttontext='" + buttontext + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field once, in the order the Parcel constructor reads them; a new field
        // must go at the same position in both.
        dest.writeString(datatype);
        dest.writeString(info_unique_id);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(title2);
        dest.writeString(hits);
        dest.writeString(fromsource);
        dest.writeString(pics);
        dest.writeString(url);
        dest.writeString(fid);
        dest.writeString(tid);
        dest.writeString(mtagid);
        dest.writeString(mtopic);
        dest.writeString(imageurl);
        dest.writeString(viewtype);
        dest.writeString(mid);
        dest.writeString(tagid);
        dest.writeInt(photonum);
        dest.writeString(tagname);
        // writeTypedList accepts a null photo list and writes each element through WeiboPhoto's
        // own writeToParcel.
        dest.writeTypedList(photo);
        dest.writeString(content);
        dest.writeString(postdate);
        dest.writeString(praises);
        dest.writeString(username);
        dest.writeString(zhibo_id);
        dest.writeString(zhiboid);
        dest.writeInt(istop);
        dest.writeInt(isadv);
        dest.writeInt(ishot);
        dest.writeString(buttontext);
        // Stored as a byte, 1 for true and 0 for false, because the reader turns it back with !=
        // 0.
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeStringList(showdate);
        dest.writeInt(isfullscreenshow);
    }

}
