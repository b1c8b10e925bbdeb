/* Stand-in for OkHttp 3's ResponseBody under its obfuscated name (served: okhttp 3.14.9): a ResponseBody that
   hands on to a real one. */
package c;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class ad extends ResponseBody {
    private final ResponseBody real;

    public ad(ResponseBody real) {
        this.real = real;
    }

    /** ResponseBody.create(MediaType, String) */
    public static ad a(v contentType, String content) {
        return new ad(ResponseBody.create(contentType == null ? null : contentType.real, content));
    }

    @Override
    public MediaType contentType() {
        return real.contentType();
    }

    @Override
    public long contentLength() {
        return real.contentLength();
    }

    @Override
    public BufferedSource source() {
        return real.source();
    }

    @Override
    public void close() {
        real.close();
    }

    /** contentLength() */
    public long b() {
        return contentLength();
    }

    /** byteStream() */
    public InputStream d() {
        return byteStream();
    }
}
