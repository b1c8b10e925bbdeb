/*
 * Runnable that stores a record listener on the controller, logs it together with the current
 * encoder, and passes it to that encoder when one exists. Without an encoder the listener is kept
 * only on the controller.
 */
package com.tencent.rtmp.video;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

final class RecordListenerTask implements Runnable
{
	final LiveVideoController			owner;
	final TXRtmpApi.RecordListener		listener;
	
	RecordListenerTask(LiveVideoController owner, TXRtmpApi.RecordListener listener)
	{
		this.owner = owner;
		this.listener = listener;
	}
	
	@Override
	public final void run()
	{
		owner.recordListener = listener;
		TXLog.w( LiveVideoController.TAG, "record: set recordlistener :" + owner.recordListener + " encoder:" + owner.encoder );
		if(owner.encoder != null)
			owner.encoder.setRecorderListener(this.listener);
	}
}
