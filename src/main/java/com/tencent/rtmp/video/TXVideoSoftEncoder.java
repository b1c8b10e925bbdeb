/*
 * Wraps a native software H.264 encoder behind a long handle. init creates the native context and
 * resets the media-format state; encode and setEncInfo pass frames and rate changes to it; unInit
 * releases it. Two private callbacks turn encoder output into record-listener events: onSpsPps
 * sends one AVC MediaFormat per init, and onH264Data forwards frames only once that format has
 * been delivered.
 */
package com.tencent.rtmp.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.rtmp.TXRtmpApi;

import java.nio.ByteBuffer;

public class TXVideoSoftEncoder{
	/**
	 * nativeInit returns the handle kept in mNativeContext, which the other three native methods
	 * take as their first argument.
	 */
	private native long nativeInit(int width, int height, int fps, int bitRate);
	private native void nativeUnInit(long context);
	private native void nativeSetEncInfo(long context, int bitRate, int fps);
	private native void nativeEncode(long context, byte[] yuvFrame, int width, int height);
	public static final String TAG = "TXVideoSoftEncoder";

	private long mNativeContext = 0;
	TXRtmpApi.RecordListener mListener = null;
	/**
	 * mSetMediaData becomes true only once a MediaFormat has reached a listener, and it gates
	 * every H.264 frame.
	 */
	private boolean mStartRecordVideo=false, mHasStartRecordVideo=false, mSetMediaData;
	private int mVideoWidth = 0, mVideoHeight = 0;
	
	private void onH264Data(byte[] h264, int pts){
		// Frames arriving before the format has been delivered are dropped.
		if(mSetMediaData) addMediaData(h264, pts);
	}
	
	private void onSpsPps(byte[] sps, byte[] pps){
		if(!mSetMediaData){
			// Builds the format from the size given at init, with the SPS as csd-0 and the PPS as
			// csd-1.
			MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mVideoWidth, mVideoHeight);
			format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
			format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
			// With no listener, mSetMediaData stays false, so a later SPS/PPS is tried again and
			// frames keep being dropped.
			if (mListener != null) {
				mListener.onMediaFormat(0, format);
				mSetMediaData = true;
			}
		}
	}
	
    @TargetApi(16)
	private void parseMediaFormat(byte[] data){
		boolean spsfound = false, ppsfound = false;
		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mVideoWidth, mVideoHeight);
		// length of the start code found at the current position
		int nStartCodeLength = 0;
		int nStartIndex = 3;
		int nEndIndex = 0;
		for (int i = 4; i + 3 < data.length; i++) { 
			if (data[i] == 0x00 && data[i + 1] == 0x00 && data[i + 2] == 0x01)
				nStartCodeLength = 3;
			if (data[i] == 0x00 && data[i + 1] == 0x00 && data[i + 2] == 0x00 && data[i + 3] == 0x01)
				nStartCodeLength = 4;

			if (nStartCodeLength > 0) {
				nEndIndex = i;
				if (!spsfound) {
					spsfound = true;
					ByteBuffer bytebuffer = ByteBuffer.allocate(nEndIndex-nStartIndex);
					bytebuffer.put(data, nStartIndex, nEndIndex-nStartIndex);
					format.setByteBuffer("csd-0", bytebuffer);
					i += nStartCodeLength;
					nStartCodeLength = 0;
					nStartIndex = i;
				} else {
					ppsfound = true;
					ByteBuffer bytebuffer = ByteBuffer.allocate(nEndIndex-nStartIndex);
					bytebuffer.put(data,nStartIndex,nEndIndex-nStartIndex);
					format.setByteBuffer("csd-1", bytebuffer);
					break;
				}
			}
		}
		if (spsfound && ppsfound){
			if (mListener != null) {
				mListener.onMediaFormat(0, format);
			}
			mStartRecordVideo = false;
			mHasStartRecordVideo = true;
		}
	}
	
	@TargetApi(16)
	private void addMediaData(byte[] h264, int pts){
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		info.offset = 0;
		info.size = h264.length;
		// pts 0 marks the buffer as a key frame and every other pts gives flags 0; the buffer
		// always covers the whole array from offset 0, on track 0.
		if(pts == 0)
			info.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
		else{
			info.flags = 0;
		}
		if (mListener != null) {
			mListener.onMediaData(0, ByteBuffer.wrap(h264), info);
		}
	}
	
	public void init(int width, int height, int fps, int bitRate){
		mStartRecordVideo = true;
		mHasStartRecordVideo = false;
		// mSetMediaData is reset so each init sends a fresh format for its own size.
		mNativeContext = nativeInit(width, height, fps, bitRate);
		mVideoHeight = height;
		mVideoWidth = width;
		mSetMediaData = false;
	}
	
	public void setEncInfo(int fps, final int bitRate) {
		// The Java parameters are (fps, bitRate), but the native call takes (bitRate, fps).
		nativeSetEncInfo(mNativeContext, bitRate, fps);
	}
	
	public void encode(byte[] frame, int width, int height){
		// The width and height are passed per frame, independent of the size given to init.
		nativeEncode(mNativeContext, frame, width, height);
	}
	
	public void unInit(){
		mStartRecordVideo = false;
		mHasStartRecordVideo = false;
		nativeUnInit(mNativeContext);
	}
	
	public void setRecorderListener(final TXRtmpApi.RecordListener listener) {
		// The listener can be replaced at any time; with null, format and frame events are not
		// delivered.
		mListener = listener;
	}
}
