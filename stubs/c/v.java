/* Stand-in for OkHttp 3's MediaType under its obfuscated name (served: okhttp 3.14.9; the real class is final,
   so this wraps it). */
package c;

import okhttp3.MediaType;

public final class v {
    final MediaType real;

    v(MediaType real) {
        this.real = real;
    }

    /** MediaType.parse(string) */
    public static v a(String string) {
        MediaType type = MediaType.parse(string);
        return type == null ? null : new v(type);
    }
}
