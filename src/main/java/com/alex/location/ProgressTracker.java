/*
 * Turns byte counts reported through onProgress, and attachment steps, into percentages. It posts
 * them to a main-thread Handler that writes a status text to the MessageSink set by setListener.
 * addTotal should run before progress arrives; otherwise a zero total reports 100.
 */
package com.alex.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ProgressTracker implements ProgressListener {
	public int attachmentCount = 0;
	private long transferredBytes;
	private long lastPercent;
	private long totalBytes;
	private MessageSink listener;
	/**
	 * Built on the main Looper, so setMessage runs on the main thread whichever thread reports
	 * progress.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				if (listener != null) {
					listener.setMessage("正在发布(" + msg.arg1 + "%)");
				}
				break;
			case 2:
				if (listener != null) {
					listener.setMessage("附件处理中(" + msg.arg1 + "%)");
				}
				break;
			}
		}
	};

	public void addTotal(long count) {
		this.totalBytes += count;
	}

	@Override
	public void onProgress(long bytesRead, long contentLength, long percent) {
		int progress;
		int totalProgress = 100;

		System.currentTimeMillis();
		transferredBytes += bytesRead;
		if (totalBytes == 0) {
			progress = 100;
		} else {
			// The count is cumulative: for example, 500 of 2000 total bytes gives 25.
			progress = (int) ((transferredBytes * 100.0f) / totalBytes);
			if (progress > 100) {
				progress = 100;
			}
		}
		// a value below the last reported one is reported as 100
		if (lastPercent <= progress) {
			totalProgress = progress;
		}
		lastPercent = totalProgress;

		Message msg = Message.obtain();
		msg.arg1 = totalProgress;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public interface MessageSink {
		void setMessage(CharSequence message);
	}

	public void reportAttachmentProgress(int totalCount) {
		Message msg = Message.obtain();
		attachmentCount += 1;
		// With three steps per attachment, a totalCount of 2 caps at 6, and the third call reports
		// 50.
		if (attachmentCount >= totalCount * 3) {
			attachmentCount = totalCount * 3;
		}

		msg.arg1 = (int) (attachmentCount * 100.0f / (totalCount * 3));
		msg.what = 2;
		handler.sendMessage(msg);
	}
	
	public void setListener(MessageSink listener) {
		this.listener = listener;
	}
}
