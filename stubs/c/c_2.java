/* Stand-in for OkHttp 3's Cache under its obfuscated name (served: okhttp 3.14.9): hands on to a real Cache. */
package c;

import java.io.File;

import okhttp3.Cache;

public final class c_2 {
    final Cache real;

    public c_2(File directory, long maxSize) {
        real = new Cache(directory, maxSize);
    }
}
