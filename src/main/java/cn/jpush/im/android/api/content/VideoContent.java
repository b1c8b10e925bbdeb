/*
 * Describes a video message body made of a required video file record, an optional thumbnail image
 * record and a duration. The constructor validates the local file and fills the video record. If a
 * bitmap is given, it saves the bitmap through ImageStorage and fills the thumbnail record. The
 * upload methods handle both records together: ObjectsNeedUpload lists them, isUploadFinished
 * requires both flags and setUploadFinish sets both. On receive only the thumbnail is fetched
 * automatically, while the video file is fetched when downloadVideoFile is called. Each successful
 * download writes the local path back and then updates the message content.
 */
package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.im.android.tasks.TaskExecutor;
import cn.jpush.im.android.NetworkChecker;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.subcontent.FileObject;
import cn.jpush.im.android.api.content.subcontent.ImageObject;
import cn.jpush.im.android.api.content.subcontent.UploadObject;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internal.MessageRef;
import cn.jpush.im.android.utils.ImageStorage;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.MediaUtils;
import cn.jpush.im.android.utils.download.MediaDownloader;

import com.c.a.a.c.b_2;
import com.google.gson.jpush.annotations.Expose;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoContent extends CompoundContent {

	@Expose
	private FileObject video;
	
	@Expose
	private ImageObject thumb;
	
	@Expose
	private Number duration;
	
	/**
	 * Filled once by the static block below; its nine entries are the texts passed to the state
	 * checks, the logger, the callbacks and the thrown exceptions.
	 */
	private static final String[] strings;
	// Strings are stored XOR-encoded with a repeating five-value key.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				// The key position is j % 5, so for example the character at index 7 uses case 2
				// and the one at index 9 uses the default case.
				switch (j % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 54;
					break;
				}
				chars[j] = (char) (key ^ chars[j]);
			}
			// Interning makes equal decoded texts share one instance.
			strings[i] = new String(chars).intern();
		}
	}
	
	public VideoContent(Bitmap thumb, String ext, File video_file, 
			String file_name, int duration) throws IOException {
		// On a failed initial-state check the constructor returns early, leaving contentType, both
		// records and duration unset; the getters then return null or 0.
		if (! CallbackHelper.checkInitialState(strings[8], null)) {
			return;
		}
		
		// A missing or zero-byte file is rejected before the isFile test, so an empty regular file
		// gets strings[4] rather than strings[7].
		if (video_file == null || 
				!video_file.exists() || 
				video_file.length() == 0) {
			throw new FileNotFoundException(strings[4]);
		}
		
		// Rejects paths that exist and are non-empty but are not regular files, such as
		// directories.
		if (! video_file.isFile()) {
			throw new FileNotFoundException(strings[7]);
		}
		
		this.contentType = ContentType.video;
		
		video = new FileObject();
		// A null or empty file_name falls back to the file's own name, and the extension used for
		// the resource id is taken from whichever name was chosen.
		video.fname = TextUtils.isEmpty(file_name) ? 
				video_file.getName() : file_name;
		video.resourceId = MediaUtils.createResourceId(MediaUtils.getExtension(video.fname));
		video.local_path = video_file.getAbsolutePath();

			// The caught IOException is replaced by a new one carrying strings[5], without the
			// original attached as its cause.
			try {
				video.media_crc32 = b_2.a(
						video_file);
			} catch (IOException e) {
				throw new IOException(strings[5]);
			}
		video.fsize = video_file.length();
		// Built as separator, content type, separator, an empty segment, separator, resource id,
		// so the id holds two adjacent separators before the resource id.
		video.media_id = File.separator + contentType + 
			File.separator + "" + 
			File.separator + video.resourceId;
		
		// Without a bitmap, thumb stays null, every thumb getter returns null or 0 and no
		// thumbnail is uploaded or downloaded.
		if (thumb != null) {
		    this.thumb = new ImageObject();
		    this.thumb.resourceId = MediaUtils.createResourceId(ext);
		    String path = ImageStorage.saveBitmap(
		    		thumb, this.thumb.resourceId);
		    
		    this.thumb.local_path = path;
		    try {
		    	// Starts at 0 so that a null path from saveBitmap still leaves a defined value
		    	// instead of null.
		    	this.thumb.media_crc32 = 0L;
		    	if (this.thumb.local_path != null) {
		    		File file = new File(this.thumb.local_path);
		    		this.thumb.media_crc32 = b_2.a(file);
		    	}
		    } catch (IOException e) {
		    	throw new IOException(strings[6]);
		    }
            this.thumb.width = thumb.getWidth();
            this.thumb.height = thumb.getHeight();
            // This is the bitmap's in-memory pixel size, not the saved file's size; for example,
            // 400 row bytes times a height of 50 gives 20000.
            this.thumb.fsize = thumb.getRowBytes() * thumb.getHeight();
            this.thumb.format = ext;
            this.thumb.media_id = File.separator + ContentType.image + 
                File.separator + "" + File.separator + this.thumb.resourceId;
		}
		
		// The int is boxed into the Number field; getDuration returns 0 only when the field is
		// null, as after the early return.
		this.duration = duration;
	}
	
	/**
	 * Remember to upload thumb image if thumb sub content is not null.
	 */
	@Override
	public List<UploadObject> ObjectsNeedUpload() {
		// The video record comes first and the thumbnail, when present, second.
		List<UploadObject> list = 
				new ArrayList<UploadObject>();
		list.add(video);
		if (thumb != null) {
			list.add(thumb);
		}
		return list;
	}
	
	@Override
	public boolean needAutoDownloadWhenReceived() {
		// Auto-download is wanted exactly when a thumbnail exists; the video file itself is never
		// fetched by this path.
		if (thumb != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Remember to download thumb image if thumb sub content is not null.
	 */
	@Override
	public void autoDownloadWhenMsgReceived(MessageRef msg, 
			DownloadCompletionCallback callback) {
		// This compiles because MessageRef is a Message; the download task later casts it back to
		// MessageRef for the downloader.
		downloadThumbImage(msg, callback);
	}
	
	@Override
	public boolean isUploadFinished() {
		if (thumb == null) {
			return video.isUploaded;
		} else {
			return video.isUploaded && thumb.isUploaded;
		}
	}
	
	@Override
	public void setUploadFinish(boolean status) {
		video.isUploaded = status;
		if (thumb != null) {
			thumb.isUploaded = status;
		}
	}
	
	@Override
	public void clearLocalInfosWhenSend() {
		// After this, getVideoLocalPath and getThumbLocalPath return null, so the download methods
		// skip their cached-file branch and go to the network.
		video.isUploaded = null;
		video.local_path = null;
		if (thumb != null) {
			thumb.local_path = null;
			thumb.isUploaded = null;
		}
	}
	
	@Override
	public Object clone() {
		// The sub-records are cloned separately so the copy does not share them; if cloning fails,
		// the exception is only printed and the copy is returned as super.clone left it.
		VideoContent videoContent = (VideoContent)super.clone();
		try {
			if (thumb != null) {
				videoContent.thumb = (ImageObject) thumb.clone();
			}
			videoContent.video = (FileObject) video.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return videoContent;
	}
	
	/**
	 * Get the file name of the video content.
	 */
	public String getFileName() {
		return video == null ? null : video.fname;
	}
	
	/**
	 * Get the format of the video content.
	 */
	public String getFormat() {
		// Recomputed from the file name on each call rather than stored.
		return video == null ? null : 
				MediaUtils.getExtension(video.fname);
	}
	
	/**
	 * Get the file size of the video content.
	 */
	public long getMediaFileSize() {
		return video == null ? 0 : video.fsize.longValue();
	}
	
	/**
	 * Get the duration of the video.
	 * @return the duration of the video, or 0 if not set.
	 */
	public int getDuration() {
		return duration != null ? 
				duration.intValue() : 0;
	}
	
	public Number getThumbCrc32() {
		return thumb == null ? null : thumb.media_crc32;
	}
	
	public int getThumbWidth() {
		return thumb == null ? 0 : thumb.width.intValue();
	}
	
	public int getThumbHeight() {
		return thumb == null ? 0 : thumb.height.intValue();
	}
	
	public long getThumbFsize() {
		return thumb == null ? 0 : thumb.fsize.longValue();
	}
	
	public String getVideoMediaID() {
		return video == null ? null : video.media_id;
	}
	
	public String getThumbMediaId() {
		return thumb == null ? null : thumb.media_id;
	}

	public String getThumbFormat() {
		return thumb == null ? null : thumb.format;
	}
	
	public String getThumbLocalPath() {
		return thumb == null ? null : thumb.local_path;
	}
	
	public String getVideoLocalPath() {
		return video == null ? null : video.local_path;
	}
	
	public String getThumbResourceId() {
		return thumb == null ? null : thumb.resourceId;
	}

	
	public String getThumbHash() {
		return thumb == null ? null : thumb.hash;
	}
	
	/**
	 * Download the video thumb image file.
	 * This API runs in callback mode. You can get the download result in
	 * DownloadCompletionCallback object.
	 * @param msg Message object that holds this content.
	 * @param callback DownloadCompletionCallback object.
	 */
	public void downloadThumbImage(final Message msg,
			final DownloadCompletionCallback callback) {
		
		// The callback is handed to the ready check, and the method does nothing further if the
		// check fails.
		if (! CallbackHelper.
				checkReadyState(strings[3], 
						callback)) {
			return;
		}
		
		// Having no thumbnail counts as success: a received message is marked receive_success and
		// the callback gets status 0 with no file.
		if (thumb == null) {
			Logger.warn(TAG, strings[2]);
			if (MessageDirect.receive == msg.getDirect()) {
				updateMessageStatus(msg, MessageStatus.receive_success);
			}
			CallbackHelper.invokeCallback(callback, 0/* OK*/,
					strings[1]);
		} else {
			String path = this.getThumbLocalPath();
			// A local file that still exists is reported at once, without any network access or
			// message status change.
			if (! TextUtils.isEmpty(path) && 
					new File(path).exists()) {
				File thumbFile = new File(path);
				CallbackHelper.invokeCallback(callback, 0/* OK*/, strings[1],
						thumbFile);
			} else if (! NetworkChecker.isNetworkAvailable()) {
				CallbackHelper.invokeCallback(callback, 871310/* Network error*/, strings[0]);
			} else {
				// The download runs on TaskExecutor, so this method returns before the callback
				// fires.
				TaskExecutor.submit(new Callable<Object>() {

					@Override
					public Object call() throws Exception {
						MediaDownloader downloader = new MediaDownloader();
						MediaDownloader.DownloadParams params = new MediaDownloader.DownloadParams();
						params.crc32 = thumb.media_crc32.longValue();
						params.hash = thumb.hash;
						downloader.downloadThumb((MessageRef)msg, 
								thumb.media_id, params, new DownloadCompletionCallback() {

									@Override
									public void onComplete(int status, String desc, File file) {
										MessageStatus statusEnum = MessageStatus.receive_success;
										// On success the path is stored before
										// updateMessageContent so that the saved content includes
										// it; on failure the path is left as it was and a received
										// message is marked receive_fail.
										if (status == 0) {
											thumb.local_path = file.getAbsolutePath();
											updateMessageContent(msg, VideoContent.this);
										} else {
											statusEnum = MessageStatus.receive_fail;
										}
										// Only received messages get their status changed; sent
										// ones keep theirs.
										if (MessageDirect.receive == msg.getDirect()) {
											updateMessageStatus(msg, statusEnum);
										}
										// The downloader's status, desc and file are passed to the
										// caller unchanged.
										CallbackHelper.invokeCallback(callback, status, desc, file);
									}
						});
						return null;
					}
				});
			}
		}
	}
	
	/**
	 * Download the video file.
	 * This API runs in callback mode. You can get the download result in
	 * DownloadCompletionCallback object.
	 * @param msg Message object that holds this content.
	 * @param callback DownloadCompletionCallback object.
	 */
	public void downloadVideoFile(final Message msg, 
			final DownloadCompletionCallback callback) {
		
		if (! CallbackHelper.
				checkReadyState(strings[3], 
						callback)) {
			return;
		}
		
		// Same order as downloadThumbImage, cached file first, then network check, then background
		// download, but the message status is never changed here.
		String path = this.getVideoLocalPath();
		if (! TextUtils.isEmpty(path) && 
				new File(path).exists()) {
			File videoFile = new File(path);
			CallbackHelper.invokeCallback(callback, 0/* OK*/, strings[1],
					videoFile);
		} else if (! NetworkChecker.isNetworkAvailable()) {
			CallbackHelper.invokeCallback(callback, 871310/* Network error*/, strings[0]);
		} else {
			TaskExecutor.submit(new Callable<Object>() {

				@Override
				public Object call() throws Exception {
					MediaDownloader downloader = new MediaDownloader();
					MediaDownloader.DownloadParams params = new MediaDownloader.DownloadParams();
					params.crc32 = video.media_crc32.longValue();
					params.hash = video.hash;
					downloader.downloadFile((MessageRef)msg, 
							video.media_id, params, new DownloadCompletionCallback() {

								@Override
								public void onComplete(int status, String desc, File file) {
									// Only a successful download writes the new path and saves the
									// content; failures leave video.local_path untouched.
									if (status == 0) {
										video.local_path = file.getAbsolutePath();
										updateMessageContent(msg, VideoContent.this);
									}
									CallbackHelper.invokeCallback(callback, status, desc, file);
								}
					});
					return null;
				}
			});
		}
	}
	
	private static final String TAG = 
			VideoContent.class.getSimpleName();
}
