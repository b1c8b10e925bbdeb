/*
 * Recommended official account with a name, description, mark, icon, article count and selection
 * flag, made Parcelable for passing between Android components. Unlike OfficialAccount,
 * article_total_num and is_selected are ints here.
 */
package com.alex.e.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

//    "name": "中国建筑学会",
//        "descr": "中国建筑学会是中国科协所属的建筑科学学科的学术性群众学术组织。主要任务是：发现、培养人...",
//        "mark": "jzxh",
//        "article_total_num": 21,
//        "is_selected": 0
public class RecommendOfficialAccounts implements Parcelable {
    public String name;
    public String descr;
    public String mark;
    public String icon_url;
    public int article_total_num;
    public int is_selected;

    public RecommendOfficialAccounts() {
    }

    /**
     * Reads the six fields in the exact order writeToParcel writes them, four Strings and then two
     * ints, so adding a field means changing both methods.
     */
    protected RecommendOfficialAccounts(Parcel in) {
        name = in.readString();
        descr = in.readString();
        mark = in.readString();
        icon_url = in.readString();
        article_total_num = in.readInt();
        is_selected = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Creator<RecommendOfficialAccounts> CREATOR = new Creator<RecommendOfficialAccounts>() {
        @Override
        public RecommendOfficialAccounts createFromParcel(Parcel in) {
            return new RecommendOfficialAccounts(in);
        }

        @Override
        public RecommendOfficialAccounts[] newArray(int size) {
            return new RecommendOfficialAccounts[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(descr);
        dest.writeString(mark);
        dest.writeString(icon_url);
        dest.writeInt(article_total_num);
        dest.writeInt(is_selected);
    }
}
