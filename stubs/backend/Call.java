/*
 * Part of the stand-in backend: one request as the server sees it. Params come from the query, an
 * urlencoded form or the fields of a multipart body alike (the app sends the same action either
 * way); multipart file parts are kept as bytes. The user is the one whose login key the cookie
 * carries.
 */
package backend;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public final class Call {

    public final Backend backend;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** The file name each multipart file part was sent with, by the part's name. */
    public final Map<String, String> fileNames = new HashMap<>();
    public final Map<String, String> cookies = new HashMap<>();
    /** The app's User-Agent: prefix/channel/versionCode/Android/release/model/network. */
    public final String userAgent;

    Call(Backend backend, RecordedRequest request) throws UnsupportedEncodingException {
        this.backend = backend;
        HttpUrl url = request.getRequestUrl();
        path = url.encodedPath();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        byte[] body = request.getBody().readByteArray();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        userAgent = request.getHeader("User-Agent");
        String cookie = request.getHeader("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    private void readForm(String form) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(headers, "filename") != null) {
                files.put(name, bytes);
                fileNames.put(name, attribute(headers, "filename"));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The 1-based page the app asks for (page=, absent on a first load). */
    public int page() {
        return Math.max(1, intParam("page", 1));
    }

    /** A cookie by its name without the app's prefix (e.g. "userLoginKey"). */
    public String cookie(String name) {
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (entry.getKey().endsWith(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The logged-in user of this request, or null. */
    public Store.User user() {
        return backend.store.userByKey(cookie("userLoginKey"));
    }

    /** authCode must be the MD5 of authTime, and key must sign both. */
    boolean authorised() {
        String time = param("authTime");
        String code = param("authCode");
        return time != null && code != null && code.equalsIgnoreCase(md5(time))
                && md5("YOUR_SIGN_SALT_" + time + "_" + code).equalsIgnoreCase(param("key", ""));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
