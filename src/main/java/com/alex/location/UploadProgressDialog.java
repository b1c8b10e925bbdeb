/*
 * Meets MessageSink through the setMessage it inherits from ProgressDialog, so tracker updates
 * show as the dialog text.
 */
package com.alex.location;

import android.app.ProgressDialog;
import android.content.Context;

public class UploadProgressDialog extends ProgressDialog implements ProgressTracker.MessageSink {

	public UploadProgressDialog(Context context) {
		super(context);
	}
	
}
