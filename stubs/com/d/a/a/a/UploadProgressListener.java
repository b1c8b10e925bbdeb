/* Stand-in for the upload SDK helpers beside the project's com/d/a/a uploaders (not served): told how many bytes
 * of an upload are written. */
package com.d.a.a.a;

public interface UploadProgressListener {
    void onProgress(long bytesWritten, long totalBytes);
}
