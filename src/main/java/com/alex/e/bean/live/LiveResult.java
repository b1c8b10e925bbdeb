/*
 * Pairs a type string with a data payload kept as unparsed text.
 */
package com.alex.e.bean.live;

/**
 * 服务器返回的数据的前一级
 *
 */
public class LiveResult {
	public String type, data;
}
