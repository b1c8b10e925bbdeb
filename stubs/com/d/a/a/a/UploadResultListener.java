/* Stand-in for the upload SDK helpers beside the project's com/d/a/a uploaders (not served): the upload's outcome
 * with the HTTP status and the server's answer. */
package com.d.a.a.a;

public interface UploadResultListener {
    void result(boolean isComplete, int code, String message);
}
