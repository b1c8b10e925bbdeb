/*
 * Outgoing message whose extra_params is a JSON string built by concatenation and defaults to an
 * empty object.
 */
package com.alex.e.bean.live;

public class LiveSendMsg {
	public String content, image_url, type,extra_params="{}";

	/**
	 * The red_pack_user_add type set here is the one LiveResponse.judgeType reports as HONGBAO,
	 * and dashang_user_add below maps to SHANG.
	 */
	public void setHongBao(String id, String money, String provider_name) {
		this.extra_params = "{\"type\":\"red_pack_user_add\",\"id\":\""+id+"\",\"money\":\""+money+"\",\"provider_name\":\""+provider_name+"\"}";
	}
	public void setDaShang(String money) {
		this.extra_params = "{\"type\":\"dashang_user_add\",\"money\":\""+money+"\"}";
	}
}
