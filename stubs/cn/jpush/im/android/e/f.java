/* Stand-in for the JMessage SDK's file utility under its obfuscated name (closed SDK, not served): a(path) reads
   the whole file. */
package cn.jpush.im.android.e;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class f {
    private f() {
    }

    public static byte[] a(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }
}
