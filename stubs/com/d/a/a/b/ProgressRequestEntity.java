/* Stand-in for the upload SDK helpers beside the project's com/d/a/a uploaders (not served): an HttpEntity that
 * writes the wrapped entity (httpcore does the work) and reports the bytes written, counted from offset, to the
 * progress listener. */
package com.d.a.a.b;

import com.d.a.a.a.UploadProgressListener;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestEntity extends HttpEntityWrapper {
    private final UploadProgressListener listener;
    private final long offset;
    private final long total;

    public ProgressRequestEntity(HttpEntity entity, UploadProgressListener listener, long offset, long total) {
        super(entity);
        this.listener = listener;
        this.offset = offset;
        this.total = total;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new FilterOutputStream(out) {
            private long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                report(len);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                report(1);
            }

            private void report(int count) {
                written += count;
                listener.onProgress(offset + written, total);
            }
        });
    }
}
