/*
 * Holds a message, a status and an image URL; toString prints the status first.
 */
package com.alex.e.bean.live;

public class LivePostImage {
	public String message, status, image_url;

	@Override
	public String toString() {
		return "LivePostImage{" +
				"status='" + status + '\'' +
				", image_url='" + image_url + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}
