/*
 * Holds two string fields: a type and a money amount.
 */
package com.alex.e.bean.live;

public class ExtraParams {
	public String type;
	public String money;
}
