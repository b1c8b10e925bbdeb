/*
 * Holds a list of Timeline entries alongside a next_page string.
 */
package com.alex.e.bean.user;

import java.util.List;

public class ContentList {

	public String next_page;
	public List<Timeline> list;
}
