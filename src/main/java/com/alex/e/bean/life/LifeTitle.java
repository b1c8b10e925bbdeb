/*
 * Holds two separate lists of LifeCategory entries, one for the left side and one for queries.
 */
package com.alex.e.bean.life;

import java.util.List;

public class LifeTitle {
	
	public List<LifeCategory> category_left;
	public List<LifeCategory> category_query;
}
