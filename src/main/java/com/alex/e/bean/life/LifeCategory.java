/*
 * Plain holder that pairs an integer id with a name; LifeTitle keeps lists of these.
 */
package com.alex.e.bean.life;

public class LifeCategory {
	public int id;
	public String name;
}
