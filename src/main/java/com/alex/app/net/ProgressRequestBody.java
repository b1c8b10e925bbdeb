package com.alex.app.net;

import c.ab;
import c.v;

import com.alex.location.ProgressListener;

import java.io.IOException;

/**
 * Wraps a request body and reports write progress to the listener.
 */
public class ProgressRequestBody extends ab {

    private final ab body;
    private final ProgressListener listener;

    public ProgressRequestBody(ab body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }


    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public v contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(d.d_2 sink) throws IOException {
        final long totalLength = contentLength();

        d.d_2 bufferedSink = d.l.a(new d.g(sink) {

            private long bytesWritten = 0L;

            @Override
            public void a_(d.c_2 source, long byteCount) throws IOException {
                super.a_(source, byteCount);
                // The listener gets the chunk size, the running total and the full length.
                // Example: after two 8192-byte chunks of 40000, it gets (8192, 16384, 40000).
                bytesWritten += byteCount;

                listener.onProgress(byteCount, bytesWritten, totalLength);
            }
        });

        body.writeTo(bufferedSink);
        // Pushes bytes still held in bufferedSink through the counting wrapper, so the last call
        // reports the full total.
        bufferedSink.flush();
    }
}
