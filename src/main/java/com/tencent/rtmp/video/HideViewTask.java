/*
 * Runnable that sets the controller's visibility to View.INVISIBLE, which keeps the view's layout
 * space.
 */
package com.tencent.rtmp.video;

import android.view.View;

final class HideViewTask implements Runnable
{
	final LiveVideoController owner;
	
	HideViewTask(LiveVideoController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.setVisibility(View.INVISIBLE);
	}
}
