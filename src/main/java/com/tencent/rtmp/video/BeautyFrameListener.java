/*
 * Turns each frame-available callback from the green-screen video's SurfaceTexture into a
 * FrameAvailableTask posted through the owning filter's controller.
 */
package com.tencent.rtmp.video;

import android.graphics.SurfaceTexture;

final class BeautyFrameListener implements SurfaceTexture.OnFrameAvailableListener
{
	final BeautyFilter	filter;
	
	BeautyFrameListener(BeautyFilter filter)
	{
		this.filter = filter;
	}

	@Override
	public final void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		filter.mHandler.postTask( new FrameAvailableTask(this) );
	}
}
