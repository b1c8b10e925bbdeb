/*
 * A numbered, named group that holds a list of LifeItem entries.
 */
package com.alex.e.bean.life;

import java.util.ArrayList;

public class LifeList{
	public int id;
	public String name;

	public ArrayList<LifeItem> list;
}
