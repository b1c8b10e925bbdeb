/*
 * One chat message of a live room, carried between Android components as a Parcelable and sorted
 * into row kinds for display. writeToParcel and the Parcel constructor handle the fields in the
 * same order, with extra_params passed as a Serializable JSONObject. judgeType picks text, tip,
 * red-packet or app-data rows from content, image_url and the type key of extra_params. The helper
 * methods read the money amount, red-packet info and host status, and work out a thumbnail size
 * limited by the screen width.
 */
package com.alex.e.bean.live;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alex.app.util.ListUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.JsonUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class LiveResponse implements Parcelable {
    /**
     * Row kinds returned by judgeType. HONGBAO_ADD is declared here, but judgeType never returns
     * it.
     */
    public static final int TEXT = 0;
    public static final int SHANG = 1;
    public static final int HONGBAO = 2;
    public static final int UODATA_APP = 3;
    public static final int HONGBAO_ADD = 4;

    public String content, user_id, user_name, user_icon_url;
    public int message_id;
    public String user_type, message_time, socket_user_id;
    public JSONObject extra_params;
    public String image_url;
    public int image_width, image_height;
    public String image_thumb_url;
    public int image_thumb_width, image_thumb_hegiht;

    public LiveResponse() {
    }

    protected LiveResponse(Parcel in) {
        message_id = in.readInt();
        content = in.readString();
        socket_user_id = in.readString();
        user_type = in.readString();
        user_id = in.readString();
        user_name = in.readString();
        user_icon_url = in.readString();
        message_time = in.readString();
        // The cast matches the slot that writeToParcel fills with writeSerializable, and a null
        // extra_params comes back as null.
        extra_params = (JSONObject) in.readSerializable();
        image_url = in.readString();
        image_width = in.readInt();
        image_height = in.readInt();
        image_thumb_url = in.readString();
        image_thumb_width = in.readInt();
        image_thumb_hegiht = in.readInt();
    }

    public static final Creator<LiveResponse> CREATOR = new Creator<LiveResponse>() {
        @Override
        public LiveResponse createFromParcel(Parcel in) {
            return new LiveResponse(in);
        }

        @Override
        public LiveResponse[] newArray(int size) {
            return new LiveResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 主持人 (host) when this message's user_id equals any id in the list. It returns null
     * when there is no match, or when ListUtil.isEmpty treats the list as empty.
     */
    public String getDesc(ArrayList<String> compere_uids) {
        if (!ListUtil.isEmpty(compere_uids)) {

            for (String id : compere_uids) {
                String userId = this.user_id;
                if (TextUtils.equals(id, userId)) {
                    return "主持人";
                }
            }
            return null;
        }

        return null;
    }

    /**
     * Without extra_params it returns an empty HongBaoInfo rather than null. Otherwise it converts
     * the JSON object to text and parses that text into a HongBaoInfo through JsonUtil.
     */
    public HongBaoInfo getHongBaoInfo() {
        return extra_params == null ? new HongBaoInfo() : JsonUtil.parseObject(extra_params.toString(), HongBaoInfo.class);
    }

    /**
     * @return url to show
     */
    public String getImageUrlToShow() {
        // Prefers the thumbnail URL and falls back to the full image URL when the thumbnail URL is
        // null or empty.
        return !TextUtils.isEmpty(image_thumb_url) ? image_thumb_url : image_url;
    }

    /**
     * Returns null without extra_params. Otherwise it returns the money key read as text, which is
     * null if the key is absent.
     */
    public String getShangMoney() {
        return extra_params == null ? null : extra_params.getString("money");
    }

    /**
     * The width cap is half of the screen width minus 60 dp, and a wider thumbnail has its height
     * scaled by the same ratio. Example: on a 1080 px screen where 60 dp is 180 px, the cap is
     * 450, so a 900x600 thumbnail becomes 450x300. At or below the cap the size is kept, but any
     * side of 0 or less becomes 400, so a 300x0 thumbnail becomes 300x400.
     */
    public int[] getThumbWH() {
        int maxWidth = ScreenUtils.getScreenWidth();
        int maxHeight = ScreenUtils.getScreenHeight();
        int whMaxWidth = (maxWidth - ScreenUtils.dpToPx(60.0F)) / 2;
        int[] iwh = new int[2];

        if (image_thumb_width > whMaxWidth) {
            iwh[0] = whMaxWidth;
            iwh[1] = (whMaxWidth * image_thumb_hegiht) / image_thumb_width;

        } else {
            iwh[0] = image_thumb_width > 0 ? image_thumb_width : 400;// 设置默认值
            iwh[1] = image_thumb_hegiht > 0 ? image_thumb_hegiht : 400;// 设置默认值
        }
        return iwh;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(getImageUrlToShow());
    }

    /**
     * Matches the type key exactly. A missing key or a null extra_params gives false, and the same
     * holds for isHongDelete.
     */
    public boolean isHongAdd() {
        return extra_params != null && TextUtils.equals(extra_params.getString("type"), "red_pack_add");
    }

    public boolean isHongDelete() {
        return extra_params != null && TextUtils.equals(extra_params.getString("type"), "red_pack_delete");
    }

    /**
     * A message is a non-text row when it has neither content nor image_url, or when extra_params
     * has a non-empty type. Among those, dashang_user_add gives SHANG, red_pack_user_add gives
     * HONGBAO, and any other type, red_pack_add included, gives UODATA_APP. Example: empty content
     * and image_url with a null extra_params gives UODATA_APP, while text with type
     * dashang_user_add gives SHANG.
     */
    public int judgeType() {
        /**
         * 如果 content，image_url 都为空就是应用数据
         */
        if ((TextUtils.isEmpty(content) && TextUtils.isEmpty(image_url))
                || (extra_params != null && !TextUtils.isEmpty(extra_params.getString("type")))) {

            if (extra_params != null && TextUtils.equals(extra_params.getString("type"), "dashang_user_add")) {
                return SHANG;
            } else if (extra_params != null && TextUtils.equals(extra_params.getString("type"), "red_pack_user_add")) {
                return HONGBAO;
            } else {
                return UODATA_APP;
            }
        } else {
            return TEXT;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(message_id);
        dest.writeString(content);
        dest.writeString(socket_user_id);
        dest.writeString(user_type);
        dest.writeString(user_id);
        dest.writeString(user_name);
        dest.writeString(user_icon_url);
        dest.writeString(message_time);
        dest.writeSerializable(extra_params);
        dest.writeString(image_url);
        dest.writeInt(image_width);
        dest.writeInt(image_height);
        dest.writeString(image_thumb_url);
        dest.writeInt(image_thumb_width);
        dest.writeInt(image_thumb_hegiht);
    }

}
