/* Stand-in for OkHttp 3's RequestBody under its obfuscated name (served: okhttp 3.14.9). It cannot extend the
   real class (subclasses return the obfuscated MediaType c.v), so it hands on to a real RequestBody and
   turns into one with toRequestBody() where real OkHttp/Retrofit take it. */
package c;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public abstract class ab {

    public abstract v contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(d.d_2 sink) throws IOException;

    /** RequestBody.create(MediaType, File) */
    public static ab create(v contentType, File file) {
        return wrap(RequestBody.create(contentType == null ? null : contentType.real, file));
    }

    /** RequestBody.create(MediaType, String) */
    public static ab create(v contentType, String content) {
        return wrap(RequestBody.create(contentType == null ? null : contentType.real, content));
    }

    static ab wrap(final RequestBody real) {
        return new ab() {
            @Override
            public v contentType() {
                MediaType type = real.contentType();
                return type == null ? null : new v(type);
            }

            @Override
            public long contentLength() throws IOException {
                return real.contentLength();
            }

            @Override
            public void writeTo(d.d_2 sink) throws IOException {
                real.writeTo(sink.real);
            }
        };
    }

    /** The real RequestBody that writes what this body writes. */
    public RequestBody toRequestBody() {
        final ab body = this;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                v type = body.contentType();
                return type == null ? null : type.real;
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(new d.d_2(sink));
            }
        };
    }
}
