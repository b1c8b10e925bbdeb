/*
 * Runnable that records a filter index in the controller's beauty parameters and forwards it to
 * the encoder when present. It does nothing while beauty is disabled.
 */
package com.tencent.rtmp.video;

final class SetValueTask implements Runnable
{
	final LiveVideoController	owner;
	final int					value;
	
	SetValueTask(LiveVideoController owner, int value)
	{
		this.owner = owner;
		this.value = value;
	}
	
	@Override
	public final void run()
	{
		if( !owner.beautyEnabled )
			return;
		
		owner.beautyParams.filterIndex = value;
		
		if( owner.encoder != null )
			owner.encoder.setFilterIndex(value);
	}
}
