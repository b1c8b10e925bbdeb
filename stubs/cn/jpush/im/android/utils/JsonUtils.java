/* Stand-in for the JMessage IM SDK's JsonUtils (closed SDK, not served): the same JSON reading as JsonUtil. */
package cn.jpush.im.android.utils;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return JsonUtil.GSON.fromJson(json, type);
    }
}
