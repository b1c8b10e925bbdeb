package com.alex.app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * fastjson helpers. Beans are read and written through their public fields and getters. Empty
 * input gives null rather than an exception.
 */
public class JsonUtil {

    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * Same as parseObject(String, Class).
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Reads one top-level member as text, e.g. ("{\"page\":3}", "page") gives "3". Null when
     * the json is empty or the key is absent.
     */
    public static String getString(String json, String key) {
        JSONObject object = parseObject(json);
        return object == null ? null : object.getString(key);
    }

    /**
     * 0 when the json is empty or the key is absent.
     */
    public static int getInt(String json, String key) {
        JSONObject object = parseObject(json);
        if (object == null || !object.containsKey(key)) {
            return 0;
        }
        return object.getIntValue(key);
    }

    /**
     * The first type argument of the nearest generic superclass, e.g. Thread for a subclass of
     * BaseListFragment&lt;Thread&gt;. Null when no superclass is parameterized.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getEntityClass(Class<?> clazz) {
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<T>) ((ParameterizedType) arg).getRawType();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
