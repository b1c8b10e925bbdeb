/*
 * Part of the stand-in backend: the app's answer envelope {action, value, show_time, is_show_button,
 * is_auto_back}, where value is a string, JSON text when it carries data.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class Reply {

    public final String action;
    public final String value;

    private Reply(String action, String value) {
        this.action = action;
        this.value = value;
    }

    public static Reply of(String action, String value) {
        return new Reply(action, value);
    }

    /** display_success with the data as JSON text. */
    public static Reply data(Object data) {
        return new Reply("display_success", data instanceof String ? (String) data : JSON.toJSONString(data));
    }

    /** operate_prompt_success: the app shows the message. */
    public static Reply prompt(String message) {
        return new Reply("operate_prompt_success", message);
    }

    public static Reply forbid(String message) {
        return new Reply("forbid", message);
    }

    /**
     * One page of a list: display_success with the data, or, when the page holds no items, empty
     * on the first page and page_end past the last.
     */
    public static Reply page(java.util.List<?> items, int page, Object data) {
        if (items.isEmpty()) {
            return new Reply(page <= 1 ? "empty" : "page_end", "");
        }
        return data(data);
    }

    public static Reply mustLogin() {
        return new Reply("must_login", "请先登录");
    }

    public String toJson() {
        JSONObject o = new JSONObject(true);
        o.put("action", action);
        o.put("value", value);
        // How long (ms) the app shows a prompt or refusal as a toast; 0 would show nothing.
        o.put("show_time", 2000);
        o.put("is_show_button", 0);
        o.put("is_auto_back", 0);
        return o.toJSONString();
    }
}
