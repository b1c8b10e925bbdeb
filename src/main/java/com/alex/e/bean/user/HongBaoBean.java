/*
 * Holds an info_id string, an integer is_award and a message string, all of which toString prints.
 */
package com.alex.e.bean.user;

public class HongBaoBean {
	public String info_id;
	public int is_award;
	public String message;

	@Override
	public String toString() {
		return "HongBaoBean{" +
				"info_id='" + info_id + '\'' +
				", is_award=" + is_award +
				", message='" + message + '\'' +
				'}';
	}
}
