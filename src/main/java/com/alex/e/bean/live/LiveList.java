/*
 * One page of live entries with a next_page marker and an optional recent item.
 */
package com.alex.e.bean.live;

import android.text.TextUtils;

import java.util.List;

public class LiveList {
	public  String next_page;
	public  LiveRecentInfo recent_info;
	public List<LiveOtherList> list;

	/**
	 * Returns null when recent_info is missing or has an empty id. Otherwise it builds an entry
	 * with type 0 instead of the default 1, and leaves its status, join_num and video_image_url
	 * unset.
	 */
	public  LiveOtherList convertToLiveOtherList(){
		LiveOtherList ReTurnInfo = null;
		if(recent_info != null && !TextUtils.isEmpty(recent_info.id)){
			ReTurnInfo = new LiveOtherList();
			ReTurnInfo.type = 0;
			ReTurnInfo.id = recent_info.id;
			ReTurnInfo.title = recent_info.title;
			ReTurnInfo.play_start_time = recent_info.play_start_time;
			ReTurnInfo.share_image_url = recent_info.share_image_url;
		}

		return  ReTurnInfo;
	}

}
