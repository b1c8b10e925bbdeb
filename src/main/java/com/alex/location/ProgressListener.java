/*
 * Callback for transfer progress in bytes and percent.
 */
package com.alex.location;

public interface ProgressListener {
	public void onProgress(long bytesRead, long contentLength, long percent);
}
