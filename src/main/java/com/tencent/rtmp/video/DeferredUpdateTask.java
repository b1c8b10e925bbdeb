/*
 * Runnable that only calls restartListening on its controller when the task runs.
 */
package com.tencent.rtmp.video;

final class DeferredUpdateTask implements Runnable
{
	final LiveVideoController owner;
	
	DeferredUpdateTask(LiveVideoController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.restartListening();
	}
}
