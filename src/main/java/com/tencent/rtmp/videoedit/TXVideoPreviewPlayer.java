/*
 * Previews a video file through MediaPlayer on a SurfaceView that it adds to the caller's
 * FrameLayout. startVideoPreview builds the view and player and registers for surface callbacks;
 * surfaceCreated attaches the display and starts asynchronous preparation; onPrepared resizes the
 * view to the video's aspect ratio and begins playback if start was already requested. Start and
 * seek requests made before preparation finishes are held in mStartFlag and mSeekTime and replayed
 * once prepared. stopVideoPreview releases the player and removes the view.
 */
package com.tencent.rtmp.videoedit;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

public class TXVideoPreviewPlayer implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    private static final String TAG = "TXVideoPreviewPlayer";
    private Context                         mContext;
    private MediaPlayer                     mMediaPlayer;
    private SurfaceView                     mSurfaceView;
    private TXVideoEditConstants.TXPreviewParam mPreviewParam;
    private boolean                         mPreviewing;
    /**
     * Set by start and cleared by pause; onPrepared reads it to begin playback requested before
     * preparation finished.
     */
    private volatile boolean                mStartFlag = false;
    private volatile boolean                mPrepareOk = false;
    /**
     * Ensures prepareAsync runs once per player, whether it is called from setDataSource or from
     * the first surfaceCreated.
     */
    private boolean                         mPrepareCalled = false;
    /**
     * Pending seek in milliseconds, where -1 means none; it is applied right after playback
     * starts, then cleared.
     */
    private int                             mSeekTime = -1;
    
    public TXVideoPreviewPlayer(Context context){
        this.mContext = context;
        mPreviewing = false;
    }
    
    /**
     * Resets every preparation and request flag along with the player, so state from the old
     * player does not carry over to the next one; does nothing without a player.
     */
    private void releaseMediaPlayer(){
        if (mMediaPlayer != null) {
            mStartFlag = false;
            mPrepareOk = false;
            mPrepareCalled = false;
            mSeekTime = -1;
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    
    public int getCurrentPosition() {
    	if (mMediaPlayer != null)
    		return mMediaPlayer.getCurrentPosition();
    	else
    		return 0;
    }

	@Override
	public void onPrepared(MediaPlayer player) {
        if (mPreviewParam == null || mPreviewParam.videoView == null) {
            Log.e(TAG, "onPrepared invalid previewParam");
            return;
        }
        if(mSurfaceView == null){
            Log.e(TAG, "onPrepared invalid surfaceView");
            return;
        }
        FrameLayout layout = mPreviewParam.videoView;
        int frameWidth = layout.getWidth();
        int frameHeight = layout.getHeight();
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        // Fill-edge mode fits the whole video inside the frame and centres it with positive
        // margins. Example: a 1080x1920 frame and a 1920x1080 video give 1080*1080 = 1166400,
        // which is not above 1920*1920 = 3686400. The view is therefore 1080 wide and 1166400/1920
        // = 607 tall, with (1920-607)/2 = 656 margins top and bottom.
        if (mPreviewParam.renderMode == TXVideoEditConstants.PREVIEW_RENDER_MODE_FILL_EDGE) {
            if (frameWidth*videoHeight > frameHeight*videoWidth){
                int margin = (int) ((frameWidth - (frameHeight*videoWidth)/videoHeight)/2.0F);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (frameHeight*videoWidth)/videoHeight, 
                        frameHeight);
                params.setMargins(margin, 0, margin, 0);
                mSurfaceView.setLayoutParams(params);
            }else{
                int margin = (int) ((frameHeight - (frameWidth*videoHeight)/videoWidth)/2.0F);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        frameWidth, 
                        (frameWidth*videoHeight)/videoWidth);
                params.setMargins(0, margin, 0, margin);
                mSurfaceView.setLayoutParams(params);
            }
        } else {
            // Here the comparison is reversed, so the view covers the frame and overflows along
            // one axis, and negative margins keep it centred. With the same sizes the width
            // becomes 3686400/1080 = 3413 and the margins (1080-3413)/2 = -1166, since the int
            // cast truncates toward zero.
            if (frameWidth*videoHeight < frameHeight*videoWidth){
                int margin = (int) ((frameWidth - (frameHeight*videoWidth)/videoHeight)/2.0F);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        (frameHeight*videoWidth)/videoHeight, 
                        frameHeight);
                params.setMargins(margin, 0, margin, 0);
                mSurfaceView.setLayoutParams(params);
            }else{
                int margin = (int) ((frameHeight - (frameWidth*videoHeight)/videoWidth)/2.0F);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        frameWidth, 
                        (frameWidth*videoHeight)/videoWidth);
                params.setMargins(0, margin, 0, margin);
                mSurfaceView.setLayoutParams(params);
            }
        }
        mPrepareOk = true;
        // Playback starts here only if start was already called; a pending seek is applied after
        // starting and then dropped.
        if (mStartFlag && !mMediaPlayer.isPlaying()){
        	mMediaPlayer.start();
            if(mSeekTime >= 0){
            	mMediaPlayer.seekTo(mSeekTime);
                mSeekTime = -1;            	
            }
        }
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // startVideoPreview does not prepare the player itself, so the first surface creation
        // attaches the display and starts preparation. Later recreations only reattach the display
        // because mPrepareCalled is already set.
        if (mMediaPlayer != null){
        	mMediaPlayer.setDisplay(holder);
        	if (!mPrepareCalled) {
        		mPrepareCalled = true;
        		mMediaPlayer.prepareAsync();
        	}
        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mMediaPlayer != null)
			mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	public void pause(){
		// Clearing the flag also keeps a later onPrepared from starting playback.
		mStartFlag = false;
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
		}
	}
	
	public void previewAtTime( int time){
        // Before preparation the time is only stored, and it takes effect once playback starts
        // through start or onPrepared.
        if(mPrepareOk && mMediaPlayer != null ){
        	mMediaPlayer.seekTo(time);
        }else{
            mSeekTime = time;
        }
	}
	
	public void setDataSource( String path)
	{
		// Replaces any current player with a new one that is prepared at once on the existing
		// surface, so mSurfaceView must already have been created by startVideoPreview. On
		// IOException no player remains, and a completion listener set earlier is not carried
		// over.
		releaseMediaPlayer();
		mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        try {
			mMediaPlayer.setDataSource(path);
		} catch (IOException e) {
			e.printStackTrace();
			mMediaPlayer.release();
			mMediaPlayer = null;
			return;
		}
		mMediaPlayer.setDisplay(mSurfaceView.getHolder());
		mPrepareCalled = true;
		mMediaPlayer.prepareAsync();
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		// Applies only to the current player, so it must be set again after setDataSource creates
		// a new one.
		if (mMediaPlayer != null)
			mMediaPlayer.setOnCompletionListener(listener);
	}
	
	public void start(){
		mStartFlag = true;
        if (mPrepareOk && mMediaPlayer != null && !mMediaPlayer.isPlaying()){
        	mMediaPlayer.start();
            if(mSeekTime >= 0){
            	mMediaPlayer.seekTo(mSeekTime);
                mSeekTime = -1;            	
            }
        }
	}
	
    /**
     * Returns -1 when a preview is already active, -2 for a null param, -3 for a missing
     * videoView, -4 when the path is not an existing file, and 0 otherwise, even if setup inside
     * the try throws.
     */
    public int startVideoPreview( TXVideoEditConstants.TXPreviewParam param, String videoPath) {
        if (mPreviewing) {
            Log.e(TAG, "there is existing previewing task");
            return -1;
        }
        if (param == null) {
            Log.e(TAG, "startVideoPreview: invalid param");
            return -2;
        }

        if (param.videoView == null) {
            Log.e(TAG, "startVideoPreview: invalid videoView");
            return -3;
        }

        boolean isFile = false;
        try {
            File f = new File(videoPath);
            isFile = f.isFile() && f.exists(); 
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isFile) {
            Log.e(TAG, "startPreview: invalid video file path");
            return -4;
        }
        try {
            FrameLayout layout = param.videoView;
            mSurfaceView = new SurfaceView(mContext);
            layout.addView(mSurfaceView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            mSurfaceView.setLayoutParams(params);
            
            releaseMediaPlayer();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setDataSource(videoPath);

            SurfaceHolder holder = mSurfaceView.getHolder();
            // Preparation waits for surfaceCreated, which fires once the new view gets its
            // surface.
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPreviewParam = param;
        mPreviewing = true;
        return 0;
    }

    public int stopVideoPreview(){
    	// The stop happens before the previewing check, so a playing player is stopped even when
    	// -1 is returned.
    	if (mMediaPlayer != null && mMediaPlayer.isPlaying())
    		mMediaPlayer.stop();
        if (!mPreviewing) {
            Log.e(TAG, "stopVideoPreview: no previewing task");
            return -1;
        }
        releaseMediaPlayer();
        if(mPreviewParam != null && mPreviewParam.videoView != null && mSurfaceView != null)
            mPreviewParam.videoView.removeView(mSurfaceView);
        mSurfaceView = null;
        mPreviewParam = null;
        mPreviewing = false;
        return 0;
    }
}
