/*
 * Runnable that only calls restartListening on its controller when the task runs.
 */
package com.tencent.rtmp.video;

final class DeferredRefreshTask implements Runnable
{
	final LiveVideoController owner;
	
	DeferredRefreshTask(LiveVideoController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.restartListening();
	}
}
