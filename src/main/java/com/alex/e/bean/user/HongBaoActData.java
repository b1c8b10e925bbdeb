/*
 * Groups a list of HongBaoBean entries with a server_rand_value string and two timing fields, both
 * in seconds. toString prints all four fields, and the list prints through each element's own
 * toString.
 */
package com.alex.e.bean.user;

import java.util.List;

public class HongBaoActData {

	public List<HongBaoBean> pack_infos;
	public String server_rand_value;
	public int pack_show_left_time;//可领取时间。单位为秒
	public int pack_appear_interval_time;//出现间隔时间。单位为秒

	@Override
	public String toString() {
		return "HongBaoActData{" +
				"pack_infos=" + pack_infos +
				", server_rand_value='" + server_rand_value + '\'' +
				", pack_show_left_time=" + pack_show_left_time +
				", pack_appear_interval_time=" + pack_appear_interval_time +
				'}';
	}
}
