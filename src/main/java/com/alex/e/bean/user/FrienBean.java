/*
 * Holds a list of Friend entries alongside a next_page string.
 */
package com.alex.e.bean.user;

import com.alex.e.bean.chat.Friend;

import java.util.List;

public class FrienBean {

	public String next_page;
	
	public List<Friend> list;
}
