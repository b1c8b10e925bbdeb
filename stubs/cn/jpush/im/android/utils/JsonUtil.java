/* Stand-in for the JMessage IM SDK's JsonUtil (closed SDK, not served): JSON through the served Gson, honouring the
 * SDK's shaded @SerializedName. */
package cn.jpush.im.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.jpush.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JsonUtil {

    public interface ItemParser<T> {
        T fromJson(String json);
    }

    static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field -> {
        SerializedName name = field.getAnnotation(SerializedName.class);
        return name != null ? name.value() : field.getName();
    }).create();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** Each element of the JSON array, as text, through the parser. */
    public static <T> Collection<T> fromJsonToCollection(String json, ItemParser<T> parser) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(parser.fromJson(element.toString()));
        }
        return list;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
