/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz and turns it into an MP3 file.
 * startRecording starts the AudioRecord and a writer thread that copies each block it reads into a
 * timestamp-named .raw file as big-endian shorts and posts the block's RMS level. stopRecording
 * clears the shared volatile flag, stops the recorder, waits for the writer, then has SimpleLame
 * encode the .raw file into the .mp3 of the same name. Progress and failures reach the optional
 * Handler as message codes. release frees the recorder and encoder and empties the cache
 * directory.
 */
package com.alex.app.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alex.app.ApiUrls;
import com.uraroji.garage.android.lame.SimpleLame;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

	// No System.loadLibrary("mp3lame") here: SimpleLame is the stand-in encoder, which needs no native library.

	private int sampleRate = 8000;
	private AudioRecord recorder;
	private int bufferSize;
	/**
	 * Optional; gets codes 0 start, 1 stop, 2 recorder unavailable, 3 write failure, 7 flush
	 * failure, 8 close failure, and 9 amplitude with the level as an Integer in obj.
	 */
	private Handler handler;
	private short[] buffer;
	/**
	 * Volatile because the caller's thread sets it while the writer thread's loop polls it.
	 */
	private volatile boolean recording = false;
	private Thread writerThread;
	private File rawFile;
	private File mp3File;
	private String filePath;
	/**
	 * Used only by the constructor to find the directory to create; field initializers run in
	 * order, so filePath is still null here and getOutputPath fills it.
	 */
	private File recordFile = new File(getOutputPath());

	public AudioRecorder() {
		File parentFile = recordFile.getParentFile();
		// The directory must exist before the writer thread opens a FileOutputStream inside it.
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		initRecorder();
	}

	/**
	 * For example buildFile("1234", "raw") gives the cache directory path plus /1234.raw;
	 * startRecording passes one timestamp for both extensions so every .raw has a matching .mp3.
	 */
	private File buildFile(String fileName, String ext) {
		return new File(getCacheDirPath() + "/" + fileName + "." + ext);
	}

	private String getCacheDirPath() {
		return AppState.getApplication().getExternalCacheDir() + ApiUrls.VOICE_CACHE_DIR;
	}

	private void initRecorder() {
		// buffer size in bytes
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

		// 出现异常时bufferSize为负数
		if (bufferSize < 0) {
			// During construction setHandler cannot have run yet, so this failure is reported only
			// later, when startRecording finds recorder null and sends 2.
			if (handler != null) {
				handler.sendEmptyMessage(2);
			}
		} else {
			// The recorder gets twice the minimum byte size; the short buffer has bufferSize*2
			// elements, so each read asks for 4*bufferSize bytes of samples.
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2 );

			buffer = new short[bufferSize * 2];

			// 进行mp3格式的编码
			SimpleLame.initEncoder(1, 8000, 128, 1, 2);

		}

	}

	public String getOutputPath() {
		if (TextUtils.isEmpty(filePath)) {
			filePath = getCacheDirPath() + "/record.mp3";
		}
		return filePath;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void startRecording() {
		if (recorder == null) {
			if (handler != null) {
				handler.sendEmptyMessage(2);
			}
			return;
		}
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}

		recording = true;

		recorder.startRecording();
		String recordTime = String.valueOf(System.currentTimeMillis());
		rawFile = buildFile(recordTime, "raw");
		mp3File = buildFile(recordTime, "mp3");

		// 开始写pcm 二进制数据
		writerThread = new Thread(new Runnable() {
			DataOutputStream dos = null;

			@Override
			public void run() {
				try {
					dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(rawFile)));

					while (recording) {
						double sum = 0;
						// A negative readSize (an error code) skips both the write loop and the
						// amplitude message.
						int readSize = recorder.read(buffer, 0, buffer.length);
						for (int i = 0; i < readSize; i++) {
							dos.writeShort(buffer[i]);
							// Shorts widen to int before multiplying, so one square is at most
							// 32768*32768 = 1073741824 and still fits; the running sum is a
							// double.
							sum += buffer[i] * buffer[i];
						}
						if (readSize > 0) {
							// RMS of the block: samples 3 and 4 give sum 25, and sqrt(25 / 2) ≈
							// 3.54 is sent as 3.
							int amplitude = (int) Math.sqrt(sum / readSize);
							Message msg = new Message();
							msg.what = 9;
							msg.obj = amplitude;
							if (handler != null) {
								handler.sendMessage(msg);
							}
						}

					}
				} catch (IOException e) {
					if (handler != null) {
						handler.sendEmptyMessage(3);
					}
					try {
						dos.close();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					recording = false;
				} finally {
					if (dos != null) {
						try {
							dos.flush();
						} catch (IOException e) {
							if (handler != null) {
								handler.sendEmptyMessage(7);
							}
						} finally {
							try {
								dos.close();
							} catch (IOException e) {
								if (handler != null) {
									handler.sendEmptyMessage(8);
								}
							}
						}
					}
				}
			}
		});
		writerThread.start();
	}

	public void stopRecording() {
		// Clearing the flag first lets the writer leave its loop after the current read, and
		// recorder.stop() ends a read that is still blocked.
		recording = false;
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
		if (recorder == null) {
			return;
		}
		recorder.stop();
		if (writerThread != null) {
			try {
				// Joining makes sure the writer has flushed and closed the .raw file before the
				// encoder reads it; an interrupt while waiting is re-asserted and encoding still
				// runs.
				writerThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		// 1.原始文件路径; 2.LAME转换后文件的保存路径
		SimpleLame.encodeFile(rawFile.getAbsolutePath(), mp3File.getAbsolutePath());
	}

	public void clearCache() {
		// Runs off the calling thread and deletes the entries of the cache directory, so after
		// release the file named by getMp3Path is gone unless it was copied first.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(getCacheDirPath());
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (File file2 : files) {
						file2.delete();
					}
				}
			}
		}).start();
	}

	public void release() {
		if (recorder != null) {
			recorder.release();
		}
		SimpleLame.destroyEncoder();
		clearCache();
	}

	public String getMp3Path() {
		// Empty string until startRecording has run once; afterwards the latest session's .mp3,
		// which exists only once stopRecording has encoded it.
		return mp3File == null ? "" : mp3File.getAbsolutePath();
	}
}
