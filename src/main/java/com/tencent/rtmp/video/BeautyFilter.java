/*
 * Runs a two-stage GL beauty pass over input textures and can also supply a green-screen
 * background from a JPG/PNG bitmap or an MP4 video. init builds a USMFaceFilter and a
 * BeautyCoreFilter, both with frame buffers, plus an OESTextureFilter, sizes them, and loads any
 * green-screen file set earlier. onDrawToTexture sends the input through the face filter when the
 * beauty level is nonzero, and always through the core filter. The core filter's shader is loaded
 * by id from the native library, and its uniforms are written through setters that rescale the
 * caller's values. Green-screen state (textures, player, flags) lives in package-visible fields,
 * and BeautyFrameListener and the player destroy callback are both given this filter.
 */
package com.tencent.rtmp.video;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import video.render.gles.filter.base.BaseGLFilter;
import video.render.gles.filter.base.TextureUtil;
import com.tencent.rtmp.video.VideoSession.VideoConfig;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import java.io.IOException;
import java.io.InputStream;

public class BeautyFilter extends BaseGLFilter
{
	private static final String	TAG						= BeautyFilter.class.getSimpleName();
	
	/**
	 * Core beauty shader. It is built with null sources because init loads the program by id from
	 * TXRtmpApi instead. It caches uniform locations on each size change and offers setters that
	 * convert caller values into shader ranges.
	 */
	public static final class BeautyCoreFilter extends GLProgramFilter
	{
		private int smoothDegreeLocation = -1;
		private int brightDegreeLocation = -1;
		
		private int screenModeLocation = -1;
		
		private int screenReplaceColorLocation = -1;
		
		private int	screenMirrorXLocation = -1;
		private int	screenMirrorYLocation = -1;
		
		/**
		 * RGB triple, pure green by default, that is converted to a Y,U,V uniform on every size
		 * change.
		 */
		private float[] replaceColor = new float[]{ 0f, 1f, 0f };
		
		public BeautyCoreFilter()
		{
			super(null, null);
		}
		
		/**
		 * Maps the caller's level through getNewBeautyLevel, so any value up to 1 gives 0.1 and 7
		 * gives 0.7.
		 */
		public final void setSmoothDegree(float value)
		{
			setFloat(smoothDegreeLocation, getNewBeautyLevel(value));
		}
		
		public final void setScreenModeEnabled(boolean value)
		{
			setFloat(screenModeLocation, value ? 1.0f : 0.0f);
		}
		
		/**
		 * Divides by 3, so brightness level 6 reaches the shader as 2.0.
		 */
		public final void setBrightDegree(float value)
		{
			setFloat(brightDegreeLocation, value / 3.0f);
		}
		
		/**
		 * Writes 1 or 0 to the screenMirrorY uniform; the bitmap green-screen path turns it on.
		 */
		final public void setScreenMirrorYEnabled(boolean mirrorY)
		{
			setFloat(screenMirrorYLocation, mirrorY ? 1.0f : 0.0f);
		}
		
		@Override
		public final boolean init()
		{
			// The program comes from the native library rather than from shader sources; an id of
			// 0 counts as failure, and the short-circuit then skips onInit.
			mGLProgId = TXRtmpApi.loadGLProgram(1);
			
			if( mGLProgId == 0 || !onInit() )
				mIsInitialized = false;
			else
				mIsInitialized = true;
			
			// onInitialized runs whether or not initialization succeeded.
			onInitialized();
			
			return mIsInitialized;
		}
		
		@Override
		public final boolean onInit()
		{
			return super.onInit();
		}
		
		// get the shader uniform location by progid.
		@Override
		public final void onOutputSizeChanged(final int width, final int height)
		{
			super.onOutputSizeChanged(width, height);
			
			// Locations are looked up here, not in onInit, so until the first size change every
			// location field is still -1 and the setters pass -1.
			smoothDegreeLocation = GLES20.glGetUniformLocation(getProgram(), "smoothDegree");
			
			brightDegreeLocation = GLES20.glGetUniformLocation(getProgram(), "brightDegree");
			
			screenModeLocation = GLES20.glGetUniformLocation(getProgram(), "screenMode");
			
			screenReplaceColorLocation = GLES20.glGetUniformLocation(getProgram(), "screenReplaceColor");
			
			screenMirrorXLocation = GLES20.glGetUniformLocation(getProgram(), "screenMirrorX");
			screenMirrorYLocation = GLES20.glGetUniformLocation(getProgram(), "screenMirrorY");
			
			// Converts replaceColor to a Y,U,V triple; the default {0,1,0} gives y=0.5866,
			// u=0.7132×(0−0.5866)≈−0.418 and v=0.5647×(0−0.5866)≈−0.331.
			float y = (float)(0.2989        * replaceColor[0] + 0.5866        * replaceColor[1] + 0.1145        * replaceColor[2]);
			float u = (float)(0.7132 * (replaceColor[0] - y));
			float v = (float)(0.5647 * (replaceColor[2] - y));
			setFloatVec3(screenReplaceColorLocation,new float[]{y,u,v});
		}
	}
	
	//--------------------------------------------------------

	private OESTextureFilter	mOESFilter;
	/**
	 * Stage one of onDrawToTexture, skipped while mBeautyLevel is 0; enableUSM and setUSMRatio
	 * write to it.
	 */
	private USMFaceFilter		mNewFaceFilter;
	private BeautyCoreFilter	mBeautyCoreFilter;
	
	/**
	 * Player for MP4 green-screen files; it is null when no video is loaded, and mPlaying holds
	 * whether its last start succeeded.
	 */
	VideoPlayer					mVideoPlayer;
	boolean						mPlaying;
	
	LiveVideoController			mHandler;
	
	private int					mFrameWidth = -1;
	private int					mFrameHeight = -1;
	
	private float				mBeautyLevel = 0;
	
	/**
	 * Displayed green-screen texture, -1 when none. For video it is an OES texture; after a
	 * reload, mGreenScreenTempTexture holds the new player's target while this field keeps the old
	 * one.
	 */
	int							mGreenScreenTexture = -1;
	int							mGreenScreenTempTexture = -1;
	
	/**
	 * false when the green-screen texture is a 2D bitmap texture, true when it is an OES video
	 * texture.
	 */
	boolean						mTextureType;
	
	private String				mGreenScreenFile;
	/**
	 * Loop flag handed to the video player; it is set together with the file in
	 * setGreenScreenFile.
	 */
	private boolean				mIsLoop = true;
	
	//--------------------------------------------------------
	
	private static float getNewBeautyLevel(float beauty)
	{
		// Piecewise linear map of four 1.5-wide input segments (1, 2.5, 4, 5.5, 7) onto 1, 4.1,
		// 5.6, 6.8, 7, then divided by 10. Example: 4.75 falls in the third segment,
		// t=(4.75−4)/1.5=0.5, giving 5.6+0.5×1.2=6.2 and so 0.62. Inputs up to 1 return 0.1. Above
		// 7 no segment matches and the input is only divided by 10, so 9 gives 0.9.
		float newBeauty = beauty;
		
		if(beauty>1)
		{
			if(beauty < 2.5)
			{
				newBeauty = getValue( (beauty - 1)/1.5f ,1 ,4.1f);
				
			}
			else if(beauty < 4)
			{
				newBeauty = getValue( (beauty - 2.5f)/1.5f, 4.1f, 5.6f);
				
			}
			else if(beauty < 5.5)
			{
				newBeauty = getValue( (beauty - 4)/1.5f, 5.6f, 6.8f);
				
			}
			else if(beauty <= 7)
			{
				newBeauty = getValue( (beauty - 5.5f)/1.5f, 6.8f, 7f);
				
			}
			newBeauty /= 10;
		}
		else
		{
			newBeauty = 0.1f;
		}
		
		return newBeauty;
	}
	
	
	//linear interpolation
	//y = (1 - t) * v0 + t * v1;
	private static float getValue(float t,float v0,float v1)
	{
		// Extrapolates when t lies outside 0..1; getNewBeautyLevel keeps t in range by choosing
		// the segment first.
		return (v1-v0)*t + v0;
	}
	
	private static float getDistance(int beauty)
	{
		float distance = beauty;
		float beautyF = beauty;
		if(beauty > 1)
		{
			if(beautyF < 4.1)
			{
				distance = getValue( (beautyF - 1)/3.1f ,4f ,3f);
				
			}
			else if(beautyF < 5.6)
			{
				distance = getValue( (beautyF - 4.1f)/1.5f, 3f, 2.8f);
				
			}
			else if(beautyF < 6.8)
			{
				distance = getValue( (beautyF - 5.6f)/1.2000003f, 2.8f, 3f);
				
			}
			else if(beautyF <= 7)
			{
				distance = getValue( (beautyF - 6.8f)/0.19999981f, 3f, 2f);
				
			}
		}
		else
		{
			distance = 4;
		}
		
		return distance;
	}
	
	//--------------------------------------------------------
	
	boolean					mEnableGreenScreen;
	
	/**
	 * After the first video load the temp texture has the same id as mGreenScreenTexture. It is
	 * deleted separately only when the ids differ, so one id is never deleted twice; either way
	 * it is cleared, so a later load or destroy does not delete it again.
	 */
	final void destoryTexture()
	{
		if( mGreenScreenTempTexture != -1 && mGreenScreenTempTexture != mGreenScreenTexture )
		{
			GLES20.glDeleteTextures( 1,new int[]{mGreenScreenTempTexture},0 );
		}
		mGreenScreenTempTexture = -1;
		
		if( mGreenScreenTexture != -1 )
		{
			GLES20.glDeleteTextures( 1,new int[]{mGreenScreenTexture},0 );
			mGreenScreenTexture = -1;
		}
	}
	
	/**
	 * Reset to false each time the player is stopped or a new video is started.
	 */
	boolean					firstValidFrame;
	
	/**
	 * Stops and drops the player and clears the playing and first-frame flags; the textures are
	 * left for destoryTexture.
	 */
	final void destroyPlayer()
	{
		if(mVideoPlayer != null)
		{
			mVideoPlayer.stop();
		}
		
		mVideoPlayer = null;
		mPlaying = false;
		firstValidFrame = false;
	}
	
	private void loadGreenScreenFile()
	{
		boolean result = false;
		
		// The extension is the text after the last dot. It is null for a null or empty name, a
		// name without a dot, or a name ending in a dot. The matching below is case-sensitive, so
		// "JPG" matches no branch and the load fails.
		String file = mGreenScreenFile;
		String extension = null;
		if(file != null)
		{
			if(file.length() > 0)
			{
				int findIndex = file.lastIndexOf('.');
				if(findIndex >= 0 && findIndex < file.length() - 1)
				{
					extension = file.substring(findIndex + 1);
				}
			}
		}
		
		// A do/while(false) used as a breakable block: each break jumps to the result handling
		// with result still false.
		do
		{
			if(extension == null)
			{
				// With no usable extension, which includes a null file, screen mode is turned off;
				// the failure log below is skipped when the file is null.
				mBeautyCoreFilter.setScreenModeEnabled(false);
				break;
			}
			
			if( 0 == extension.compareTo( "jpg" ) || 0 == extension.compareTo( "png" ) )
			{
				// Switching to a still image stops any running video first.
				destroyPlayer();

				Bitmap image;
				
				try
				{
					// Absolute paths are decoded from the file system; anything else is opened as
					// an asset of the controller's activity.
					if(mGreenScreenFile.startsWith("/"))
					{
						image = BitmapFactory.decodeFile(mGreenScreenFile);
					}
					else
					{
						InputStream stream = null;
						AssetManager manager = mHandler.getActivity().getAssets();
						stream = manager.open(mGreenScreenFile);
						image = BitmapFactory.decodeStream(stream);
						stream.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
					break;
				}
				
				// A file that opens but does not decode gives null. Breaking before destoryTexture
				// keeps the previous background textures when a load fails.
				if (image == null)
				{
					break;
				}
				
				destoryTexture();
	
				mBeautyCoreFilter.setScreenMirrorYEnabled(true);
				mGreenScreenTexture = TextureUtil.createTexture();
				mTextureType = false;
	
				if(mGreenScreenTexture != -1)
				{
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mGreenScreenTexture);
					// Uploads the bitmap into the new 2D texture and unbinds it; the bitmap is
					// recycled only after the upload.
					GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
					image.recycle();
					result = true;
					
					mBeautyCoreFilter.setScreenModeEnabled(true);
				}
			}
			else if( 0 == extension.compareTo( "mp4" ) )
			{
				// One player is reused across loads; it is stopped before each restart, and
				// firstValidFrame is reset for the new video.
				if( mVideoPlayer == null )
					mVideoPlayer = new VideoPlayer();
				
				mVideoPlayer.stop();
				firstValidFrame = false;
				
				// On the first video load, one OES texture is both the displayed texture and the
				// player's target. Later loads keep mGreenScreenTexture and give the player a
				// fresh OES texture, first deleting the previous temp texture unless it is the
				// displayed one.
				if(mGreenScreenTexture == -1)
				{
					mGreenScreenTexture = TextureUtil.createOESTexture();
					mGreenScreenTempTexture = mGreenScreenTexture;
					mTextureType = true;
				}
				else
				{
					if(mGreenScreenTempTexture != -1 && mGreenScreenTempTexture != mGreenScreenTexture)
					{
						GLES20.glDeleteTextures(1,new int[]{mGreenScreenTempTexture},0);
					}
					mGreenScreenTempTexture = TextureUtil.createOESTexture();
				}
				
				// The player decodes into mGreenScreenTempTexture and reports frames through
				// mFrameAvailableListener.
				VideoPlayer.VideoPlayerOptions options = new VideoPlayer.VideoPlayerOptions();
				options.path = mGreenScreenFile;
				options.textureId = mGreenScreenTempTexture;
				options.frameListener = mFrameAvailableListener;
				options.context = mHandler.getContext();
				options.destroyListener = mOnPlayerDestroyListener;
				options.loop = mIsLoop;
				
				result = mVideoPlayer.start(options);
				
				mPlaying = result;
			}
		}
		while (false);
		
		// A successful image load enables green screen at once, since destroyPlayer left the
		// player null. A video whose target is still the displayed texture disables it, and a
		// reload into a separate temp texture leaves the flag unchanged.
		if(!result)
		{
			if(mGreenScreenFile != null)
			{
				TXLog.e(TAG, "Load GreenScreenFile:" + mGreenScreenFile + " fail");
			}
		}
		else
		{
			if(mVideoPlayer == null)
			{
				mEnableGreenScreen = true;
			}
			else
			{
				if(mGreenScreenTexture == mGreenScreenTempTexture)
				{
					mEnableGreenScreen = false;
				}
			}
		}
	}
	
	private Object				mVideoPlayerLock = new Object();
	
	private float[]											mtx = new float[16];
	/**
	 * Posts a FrameAvailableTask through mHandler for each frame of the green-screen video.
	 */
	SurfaceTexture.OnFrameAvailableListener					mFrameAvailableListener = new BeautyFrameListener(this);
	
	VideoPlayer.VideoPlayerDestroyListener					mOnPlayerDestroyListener = new PlayerDestroyCallback(this);
	
	/**
	 * Must run on a thread with a current GL context, because it creates programs and textures.
	 */
	public synchronized boolean init(int width, int height, LiveVideoController handler,VideoConfig videoConfig)
	{
		boolean ret = false;
		mFrameWidth = width;
		mFrameHeight = height;
		mHandler = handler;
		mNewFaceFilter = new USMFaceFilter();
		mNewFaceFilter.setHasFrameBuffer(true);
		mBeautyCoreFilter = new BeautyCoreFilter();
		mBeautyCoreFilter.setHasFrameBuffer(true);
		mOESFilter = new OESTextureFilter();
		mConfig = videoConfig;
		
		// The filters initialise in the order core, face, OES and stop at the first failure
		// through &&; onDestroy then releases whatever was created.
		if(mBeautyCoreFilter.init() && mNewFaceFilter.init() && mOESFilter.init())
		{
			mBeautyCoreFilter.onOutputSizeChanged(mFrameWidth,mFrameHeight);
			mNewFaceFilter.onOutputSizeChanged(mFrameWidth, mFrameHeight);
			mOESFilter.onOutputSizeChanged(mFrameWidth, mFrameHeight);
			if(mGreenScreenFile != null)
			{
				loadGreenScreenFile();
			}
			// Any GL error still pending after sizing and the green-screen load tears everything
			// down and makes init return false.
			if (GLES20.glGetError() != GLES20.GL_NO_ERROR)
			{
				onDestroy();
			}
			else
			{
				ret = true;
			}
		}
		else
		{
			onDestroy();
		}
		
		return ret;
	}
	
	@Override
	public void onDestroy()
	{
		// Each member is set to null after destroy, so a second call skips it, and setters guarded
		// by null checks do nothing afterwards.
		if ( mBeautyCoreFilter != null )
		{
			mBeautyCoreFilter.destroy();
			mBeautyCoreFilter = null;
		}
		
		if( mNewFaceFilter != null )
		{
			mNewFaceFilter.destroy();
			mNewFaceFilter = null;
		}
		
		destroyPlayer();
		
		destoryTexture();
		
		if(mOESFilter != null)
		{
			mOESFilter.destroy();
			mOESFilter = null;
		}
		
		mEnableGreenScreen = false;
	}
	
	@Override
	public int onDrawToTexture(int textureId)
	{
		// Assumes init succeeded: mBeautyCoreFilter, and mNewFaceFilter when the level is nonzero,
		// are used without null checks. The core filter receives the stage-one result plus the
		// untouched input texture twice.
		int step1_textureId	= (mBeautyLevel != 0) ? mNewFaceFilter.onDrawToTexture(textureId) : textureId;
		
		int step2_textureId	= mBeautyCoreFilter.onDrawToTexture(step1_textureId,textureId,textureId);
		
		return step2_textureId;
	}
	
	@Override
	public void onOutputSizeChanged(final int width, final int height)
	{
		if(mBeautyCoreFilter != null)
		{
			mBeautyCoreFilter.onOutputSizeChanged(width, height);
		}
		if(mNewFaceFilter != null)
		{
			mNewFaceFilter.onOutputSizeChanged(width, height);
		}
	}
	
	void setBeautyLevel(float level)
	{
		// Stored so onDrawToTexture can skip the face stage at 0. BeautyLevelTask passes
		// beautyParams.beautyLevel×0.78, so level 5 arrives as 3.9, which gives
		// t=(3.9−2.5)/1.5≈0.933 and 4.1+1.4=5.5, so 0.55.
		mBeautyLevel = level;
		if(mBeautyCoreFilter != null)
		{
			mBeautyCoreFilter.setSmoothDegree(level);
		}
	}
	
	void setBrightnessLevel(int level)
	{
		if(mBeautyCoreFilter != null)
		{
			mBeautyCoreFilter.setBrightDegree(level);
		}
	}
	
	public void setGreenScreenFile(String file, boolean loop)
	{
		// The file is loaded at once only while the filters exist; before init or after onDestroy
		// it waits for the next init. Loading a null file turns screen mode off.
		mGreenScreenFile = file;
		mIsLoop = loop;
		if(mBeautyCoreFilter != null)
		{
			{
				loadGreenScreenFile();
			}
		}
	}
	
	private VideoConfig mConfig;
	public void enableUSM(boolean enable)
	{
		 // Sets the face filter's enabled flag directly; this has no effect before init or after
		 // onDestroy.
		 if( mNewFaceFilter != null )
			 if ( mNewFaceFilter.enabled != enable)
				 mNewFaceFilter.enabled = enable;
	}
	 
	
	public void setUSMRatio(float fRatio) {
		if (mNewFaceFilter != null)
			mNewFaceFilter.setRatio(fRatio);
	}
}
