/*
 * Runnable that reapplies the controller's stored beauty level (scaled by 0.78) and brightness to
 * its beauty filter. Its value field only gates the run: -1 skips it.
 */
package com.tencent.rtmp.video;

final class BeautyLevelTask implements Runnable
{
	final LiveVideoController	owner;
	final int					value;
	
	BeautyLevelTask(LiveVideoController owner, int value)
	{
		this.owner = owner;
		this.value = value;
	}
	
	@Override
	public final void run()
	{
		if( owner.beautyEnabled && owner.beautyFilter != null && value != -1 )
		{
			owner.beautyFilter.setBeautyLevel(owner.beautyParams.beautyLevel * 0.78f);
			owner.beautyFilter.setBrightnessLevel(owner.beautyParams.brightnessLevel);
		}
	}
}
