/*
 * Wraps a RequestBody to report upload progress. The content length and type come from the wrapped
 * body. writeTo streams that body through a counting sink, which calls the listener each time a
 * chunk reaches the real sink.
 */
package com.alex.app.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.alex.location.ProgressListener;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }


    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long totalLength = contentLength();

        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {

            private long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;

                // The arguments are this chunk's size, the running total and the full length. The
                // full length is -1 when the wrapped body does not know its length.
                listener.onProgress(byteCount, bytesWritten, totalLength);
            }
        });

        body.writeTo(bufferedSink);
        // flush pushes the bytes still buffered into the sink; without it the final chunk could
        // stay unwritten and unreported.
        bufferedSink.flush();
    }
}
