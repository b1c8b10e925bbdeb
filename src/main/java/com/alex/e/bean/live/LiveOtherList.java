/*
 * List entry for one broadcast, where play_status picks both a text label and a color resource.
 */
package com.alex.e.bean.live;

import com.alex.e.R;

public class LiveOtherList {
	public String id;
	public String title;
	public String play_start_time;
	public String share_image_url;
	public int play_status; // 直播状态 0:预告 1：直播中 2：回播中 3:结束
	public String join_num;
	public String video_image_url;
	/**
	 * Defaults to 1. LiveList.convertToLiveOtherList sets it to 0 for the recent item.
	 */
	public int type=1;

	/**
	 * Values 0, 1 and 2 each get their own label, and any other value reads as ended.
	 */
	public String getStatus() {
		String str;
		if (play_status == 0) {
			str = "预告";
		}else if (play_status == 1) {
			str = "直播";
		} else if (play_status == 2) {
			str = "回播";

		}else {
			str = "结束";
		}
	
		return str;

	}
	
	/**
	 * Returns a color resource id, not a color value, so it must be resolved through the app
	 * resources before use.
	 */
	public int getStatusColor(){
		int color;
		if (play_status == 0) {
			color = R.color.live_main_bg_green;

		}else	if (play_status == 1) {
			color = R.color.theme_orange;

		}else if (play_status == 2) {
			color = R.color.male_blue_5b9cf5;
		}else {
			color = R.color.live_main_bg_gray;
		}
	
		return color;

	}
}
