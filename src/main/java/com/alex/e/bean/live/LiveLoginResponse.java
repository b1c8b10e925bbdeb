/*
 * Holds string user and client fields, an is_own integer and a socket user id.
 */
package com.alex.e.bean.live;

public class LiveLoginResponse {
	public String user_id, user_icon_url, user_name, user_type, client_id, message_time;
	public int is_own;

	public String socket_user_id;
}
