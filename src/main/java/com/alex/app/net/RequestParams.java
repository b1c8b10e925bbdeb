/*
 * Builds request parameter maps. buildParams pairs up alternating key and value strings, and
 * buildAuthParams makes the signed time parameters that HeaderInterceptor adds to every URL.
 */
package com.alex.app.net;

import com.alex.app.util.CodecUtil;
import com.alex.app.util.DeviceUtils;

import java.util.HashMap;

public class RequestParams {

    public static synchronized HashMap<String, String> buildParams(String... args) {
        HashMap<String, String> hashMap = new HashMap<>();

        if (args == null || args.length == 0) {
            return hashMap;
        } else {
            // Reads args in pairs, so a trailing odd key is dropped and a repeated key keeps its
            // last value. For example, ("c","user","a") gives {c=user}.
            for (int i = 0; i < args.length / 2; i++) {
                hashMap.put(args[2 * i], args[2 * i + 1]);
            }
        }

        return hashMap;
    }

    public static HashMap<String, String> buildAuthParams() {
        HashMap<String, String> params = new HashMap<>();
        // authTime is the current Unix time in seconds plus DeviceUtils.getServerTime(). authCode
        // is the MD5 of that string, and key signs both values.
        long authTime = System.currentTimeMillis() / 1000 + DeviceUtils.getServerTime();
        String authTimeStr = String.valueOf(authTime);
        String authCode = CodecUtil.md5(authTimeStr);

        params.put("authType", "client");
        params.put("authTime", authTimeStr);
        params.put("authCode", authCode);
        String signature = DeviceUtils.makeSignature(authTimeStr, authCode);
        params.put("key", signature);

        return params;
    }

}
