/*
 * Runnable that hands the status notifier a listener that the only constructor sets to null, so
 * running it clears the status listener; without a notifier it does nothing.
 */
package com.tencent.rtmp.video;

import com.tencent.rtmp.TXRtmpApi;

final class ListenerSetTask implements Runnable
{
	final LiveVideoController			owner;
	final TXRtmpApi.OnStatusListener	listener;
	
	ListenerSetTask(LiveVideoController owner)
	{
		this.owner = owner;
		listener = null;
	}
	
	@Override
	public final void run()
	{
		if( owner.statusNotifier != null )
			owner.statusNotifier.setStatusListener(listener);
	}
}
