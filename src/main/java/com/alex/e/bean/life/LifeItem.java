/*
 * Plain holder for one item with string fields and an integer category; toString prints every
 * field except category_name.
 */
package com.alex.e.bean.life;

public class LifeItem {
	public String id, name, icon_url, jump_url, view_type;
	public int category;
	public String category_name;

	@Override
	public String toString() {
		return "LifeItem [id=" + id + ", name=" + name + ", icon_url=" + icon_url + ", jump_url=" + jump_url
				+ ", view_type=" + view_type + ", category=" + category + "]";
	}


	/**
	 * The type is simply the category number, returned unchanged.
	 */
	public int judgeType() {

		return category;

	}

}
