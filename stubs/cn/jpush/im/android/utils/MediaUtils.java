/* Stand-in for the JMessage IM SDK's MediaUtils (closed SDK, not served): media ids, file extensions and the
 * request credential. */
package cn.jpush.im.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MediaUtils {

    /** A new resource id, ending in the extension when there is one. */
    public static String createResourceId(String extension) {
        String id = UUID.randomUUID().toString().replace("-", "");
        return extension == null || extension.isEmpty() ? id : id + "." + extension;
    }

    /** The text after the last dot of the file name, or "". */
    public static String getExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** Base64 of "userId:token". */
    public static String createCredential(String userId, String token) {
        return Base64.encodeToString((userId + ":" + token).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
