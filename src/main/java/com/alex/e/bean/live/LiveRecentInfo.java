/*
 * Holds the id, title, start time and share image of a recent broadcast, which LiveList turns into
 * a list entry.
 */
package com.alex.e.bean.live;

public class LiveRecentInfo {

	public String id;
	public String title;
	public String play_start_time;
	public String share_image_url;
}
