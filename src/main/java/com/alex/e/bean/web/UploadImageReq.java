/*
 * Carries upload settings for images or video and checks, before an upload, that the required ones
 * are set. isNextImage and isNextVideo each test fields in a fixed order. On the first missing
 * field they show a message dialog through showDialog naming it and return false. They return true
 * only when every check on their path passes. post_extra_data holds key/value pairs in the inner
 * PostData class.
 */
package com.alex.e.bean.web;

import android.content.Context;
import android.text.TextUtils;

import com.alex.app.util.DialogUtils;

import java.util.ArrayList;

public class UploadImageReq {
	public String upload_url;
	public ArrayList<PostData> post_extra_data;
	public int album_max_choose_num;
	public int max_width;
	public int max_height;
	public int compression_quality;
	public String watermark_type;
	public String watemark_image_url;
	public String watemark_text;
	public int watemark_location;
	public int watemark_margin;

	//视频
	public String storage_type;//服务商类型。local:用自建服务器保存。custom：自定义云存储空间，upload_url,object_name,weburl_prefix。具体参考客户端
	public int video_time_min_length;//可选录制的最短时间，单位：秒
	public int video_time_max_length;//可选录制的最长时间，单位：秒

	/**
	 * Builds the message around the field name, so each call reports exactly one missing
	 * parameter.
	 */
	public static void showDialog(Context context, String msg){

		DialogUtils.showMessage(context, "参数"+msg+"，没有设置");
	}

	/**
	 * Stops at the first failing check, so at most one dialog appears per call, and zero counts as
	 * unset for the numeric fields. Type image needs watemark_image_url and a nonzero
	 * watemark_location, and type text needs watemark_text and a nonzero location. Any other
	 * non-empty type passes with no further checks, so type "none" with the sizes and quality set
	 * returns true.
	 */
	public boolean isNextImage(Context context){
		if (TextUtils.isEmpty(upload_url )){
			showDialog(context,"upload_url");
		}else if (TextUtils.isEmpty(watermark_type)){
			showDialog(context,"watermark_type");
		}else if (album_max_choose_num==0){
			showDialog(context,"album_max_choose_num");
		}else if (max_width==0){
			showDialog(context,"max_width");
		}else if (max_height==0){
			showDialog(context,"max_height");
		}else if (compression_quality==0){
			showDialog(context,"compression_quality");
		}else {
			if (TextUtils.equals(watermark_type,"image")){
				if (TextUtils.isEmpty(watemark_image_url)){
					showDialog(context,"watemark_image_url");
				}else {
					if (watemark_location==0)
						showDialog(context,"watemark_location");
					else return true;
				}
			}else if (TextUtils.equals(watermark_type,"text")){
				if (TextUtils.isEmpty(watemark_text )){
					showDialog(context,"watemark_text");
				}else {
					if (watemark_location==0)
						showDialog(context,"watemark_location");
					else return true;
				}
			}else return true;
		}

		// Reached only after a dialog has been shown, since every passing path returns true
		// earlier.
		return false;
	}

	/**
	 * upload_url is required only when storage_type is "custom", and both durations must be
	 * nonzero. For example, storage_type "local" with durations 3 and 15 returns true even without
	 * upload_url.
	 */
	public boolean isNextVideo(Context context){
		if (TextUtils.isEmpty(storage_type)){
			showDialog(context,"storage_type");
		}else if (TextUtils.equals("custom",storage_type)&&TextUtils.isEmpty(upload_url)){
			showDialog(context,"upload_url");
		}else if (video_time_min_length==0){
			showDialog(context,"video_time_min_length");
		}else if (video_time_max_length==0){
			showDialog(context,"video_time_max_length");
		}else return true;
		return false;
	}

	/**
	 * Omits storage_type from the printed fields.
	 */
	@Override
	public String toString() {
		return "UploadImageReq{" +
				"upload_url='" + upload_url + '\'' +
				", post_extra_data=" + post_extra_data +
				", album_max_choose_num=" + album_max_choose_num +
				", max_width=" + max_width +
				", max_height=" + max_height +
				", compression_quality=" + compression_quality +
				", watermark_type='" + watermark_type + '\'' +
				", watemark_image_url='" + watemark_image_url + '\'' +
				", watemark_text='" + watemark_text + '\'' +
				", watemark_location=" + watemark_location +
				", watemark_margin=" + watemark_margin +
				", video_time_min_length=" + video_time_min_length +
				", video_time_max_length=" + video_time_max_length +
				'}';
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing UploadImageReq; it holds
	 * one key/value pair of post_extra_data.
	 */
	public class PostData {
		public String key;
		public String value;
	}
}
