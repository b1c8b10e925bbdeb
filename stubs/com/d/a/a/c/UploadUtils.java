/* Stand-in for the upload SDK helpers beside the project's com/d/a/a uploaders (not served): chunk count, the
 * encoded upload parameters (Base64 of their JSON) and their signature (MD5 hex of the encoded parameters, '&'
 * and the secret). */
package com.d.a.a.c;

import android.util.Base64;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

public class UploadUtils {

    public static int countChunks(File file, int chunkSize) {
        return (int) ((file.length() + chunkSize - 1) / chunkSize);
    }

    public static String encodeParams(HashMap<String, Object> params) {
        String json = new JSONObject(params).toString();
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String sign(HashMap<String, Object> params, String secret) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((encodeParams(params) + "&" + secret).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
