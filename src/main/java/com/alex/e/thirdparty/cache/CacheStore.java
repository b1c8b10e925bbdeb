package com.alex.e.thirdparty.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Key-value cache of beans as JSON. Each value is kept in memory and in a file named after its
 * key under the app's cache dir ("CacheStore"), so it survives a restart. A value written as a
 * list reads back as a list of the given element class, anything else as one object of that
 * class. Before init only the memory part works.
 */
public class CacheStore {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final Map<String, String> memory = Collections.synchronizedMap(new HashMap<String, String>());
    private static volatile File dir;

    private CacheStore() {
    }

    public static void init(Context context) {
        File cacheDir = new File(context.getCacheDir(), "CacheStore");
        cacheDir.mkdirs();
        dir = cacheDir;
    }

    /**
     * Stores the value under key, replacing what was there; null removes the key. The result
     * tells whether the file was written too.
     */
    public static Observable<Boolean> put(String key, Object value) {
        return Observable.just(store(key, value));
    }

    public static void putList(String key, Object value) {
        store(key, value);
    }

    public static void saveList(String key, List<?> list) {
        store(key, list);
    }

    public static <T> void write(String key, List<T> list) {
        store(key, list);
    }

    /**
     * Like put, for use inside a stream: the value is written when this is called.
     */
    public static ObservableSource<Boolean> save(String key, Object value) {
        return Observable.just(store(key, value));
    }

    /**
     * The value under key: a list of clazz if a list was stored, otherwise one clazz; null if
     * nothing is stored or it cannot be read as clazz.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<?> clazz) {
        String json = readJson(key);
        if (json == null) {
            return null;
        }
        try {
            if (json.startsWith("[")) {
                return (T) JSON.parseArray(json, clazz);
            }
            return (T) JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T load(String key, Class<T> clazz) {
        return get(key, clazz);
    }

    public static <T> List<T> getList(String key, Class<T> clazz) {
        String json = readJson(key);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> read(String key, Class<T> clazz) {
        return getList(key, clazz);
    }

    public static <T> List<T> parseArray(String key, Class<T> clazz) {
        return getList(key, clazz);
    }

    private static boolean store(String key, Object value) {
        File file = fileOf(key);
        if (value == null) {
            memory.remove(key);
            return file != null && (!file.exists() || file.delete());
        }
        String json = JSON.toJSONString(value);
        memory.put(key, json);
        if (file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(json.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static String readJson(String key) {
        String json = memory.get(key);
        if (json != null) {
            return json;
        }
        File file = fileOf(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            json = new String(bytes, 0, read, UTF8);
            memory.put(key, json);
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The key, URL-encoded, names the file, so any key maps to one plain file name.
     */
    private static File fileOf(String key) {
        File cacheDir = dir;
        if (cacheDir == null || key == null) {
            return null;
        }
        try {
            return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
