/* Stand-in for the JMessage SDK's digest utility under its obfuscated name (closed SDK, not served): b(bytes) is
   the MD5 of the bytes in hex. */
package cn.jpush.im.android.e;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class n {
    private n() {
    }

    public static String b(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
