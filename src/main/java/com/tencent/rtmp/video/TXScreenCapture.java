/*
 * Runs screen capture under a monitor lock on this object. start releases any previous session and
 * starts a ScreenCaptureSource with the config. Only if that returns non-null does it set the
 * native encoder size from the config and start a ScreenCaptureEncoder with a frame callback and a
 * config callback. On failure it reports an init-failure event and a push event, then releases
 * both. The nested activity launches an intent passed in by extra and rebroadcasts its result.
 */
package com.tencent.rtmp.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.tencent.rtmp.video.VideoSession.VideoConfig;

import com.tencent.rtmp.TXRtmpApi;

@TargetApi(21)
public class TXScreenCapture
{
	/**
	 * Helper activity: it launches the intent from the "SCREEN_CAPTURE_INTENT" extra with request
	 * code 1001, then forwards the outcome as a broadcast and finishes itself.
	 */
	public static class TXScreenCaptureAssistantActivity extends Activity
	{
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// The request code, result code and result data are copied into the broadcast so a
			// receiver can act on them without holding this activity.
			Intent intent = new Intent("TXScreenCapture.OnAssistantActivityResult");
			
			intent.putExtra("REQUEST_CODE", requestCode);
			intent.putExtra("RESULT_CODE",resultCode);
			intent.putExtra("RESULT_DATA",data);
			
			sendBroadcast(intent);
			finish();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);


			Intent intent = getIntent().getParcelableExtra("SCREEN_CAPTURE_INTENT");
			// If launching throws, the activity finishes without sending any broadcast.
			try {
				startActivityForResult(intent, 1001);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	// 常量
	private static final String TAG = TXScreenCapture.class.getSimpleName();
	// 数据
	ScreenCaptureSource capture = null;
	ScreenCaptureEncoder encoder = null;
	private VideoConfig config = null;
	
	public TXScreenCapture(Context context)
	{
		// The constructor only initialises the ScreenCaptureManager singleton with the context; no
		// capture starts until start.
		ScreenCaptureManager.getInstance().init(context);
	}
	
	/**
	 * Releases the encoder before the capture source and sets both fields to null. Every caller
	 * holds the lock on this object.
	 */
	private void release()
	{
		if(encoder != null)
			encoder.release();
		encoder = null;
		
		if(capture != null)
			capture.release();
		capture = null;
	}
	
	public final void stop()
	{
		synchronized (this) {
			release();
		}
	}
	
	public final void setCaptureParam(int fps)
	{
		synchronized (this) {
			if(capture != null)
				capture.setCaptureParam(fps);
		}
	}
	
	public final void updateCaptureSize(int width, int height)
	{
		synchronized (this) {
			if(capture != null)
			{
				// Builds a fresh VideoConfig with only width and height set; every other field
				// keeps its default.
				VideoConfig config = new VideoConfig();
				config.width = width;
				config.height = height;
				capture.updateCaptureSize(config);
			}
		}
	}
	
	public final void start(VideoConfig config)
	{
		synchronized (this) {
			
			boolean failed = true;
			
			release();
			
			capture = new ScreenCaptureSource();
			// Success is judged solely by start returning a non-null result.
			if( capture.start(config) != null )
			{
				this.config = config;
				
				TXRtmpApi.setVideoEncoderParam(this.config.encodeWidth, this.config.encodeHeight,0);
				
				encoder = new ScreenCaptureEncoder();
				// The frame callback is set before the encoder starts, and the config callback,
				// which receives the same config, after it.
				encoder.setCallback( new ScreenCaptureCallback(this) );
				encoder.start();
				encoder.setConfigCallback( new ScreenCaptureConfigCallback(this,config) );
				
				failed = false;
			}

			if( failed )
			{
				// Failure is reported twice, as event 2003 and as push event -1308 carrying
				// description and parameter 400.
				TXRtmpApi.reportEvt40003(2003,"TXScreenCapture Init Fail","1");

				String msg = "录屏硬编初始化失败";
				Bundle bundle = new Bundle();
				bundle.putString("EVT_DESCRIPTION",msg);
				bundle.putInt("EVT_PARAM1", 400);
				TXRtmpApi.onPushEvent("TXRTMPSDK_PUSHEVENT_SOURCE_OPENCAMERA",true,-1308,bundle);

				// Also drops the capture source that was created but failed to start, so both
				// fields are null afterwards.
				release();
			}
		}
	}

	public final void setEncoderParam(int fps)
	{
		synchronized (this) {
			if(encoder != null)
				encoder.setParam(fps);
		}
	}

	public final boolean isRunning()
	{
		// Not synchronized. release leaves config set, so after stop the answer still comes from
		// that config object's started flag; before any successful start it is false.
		return config == null ? false : config.started ;
	}
	
}
