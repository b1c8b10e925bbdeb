/*
 * Holds a plain text message body; the public constructor stores the given string and marks the
 * content type as text.
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.jpush.annotations.Expose;

public class TextContent extends MessageContent {

	@Expose
	private String text;
	private static final String TAG = "";
	/**
	 * Leaves both text and contentType unset.
	 */
	protected TextContent() {
		
	}
	
	public TextContent(String string) {
		this.text = string;
		this.contentType = ContentType.text;
	}
	
	/**
	 * Get the text content.
	 * @return the text content.
	 */
	public String getText() {
		return text;
	}

}
