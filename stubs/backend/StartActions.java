/*
 * Part of the stand-in backend: what the start chain fetches, the root config (per-app API roots)
 * and the global settings (c=other&a=globalSetting), and the reports the app sends in the
 * background (other/appPushStatusInsert, appErrorLogInsert, imLoginLogInsert, PushLogInsert),
 * which are kept in the store's log. The settings are one object kept in the store, so an action
 * or a test may change them and the next fetch reads the change.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class StartActions {

    public static final String ROOT_CONFIG_PATH = "root_config.json";

    private StartActions() {
    }

    static void register(Backend backend) {
        backend.on("other", "globalSetting", call -> Reply.data(HomeActions.forClient(call, settings(call.backend))));
        for (String report : new String[]{"appPushStatusInsert", "appErrorLogInsert", "imLoginLogInsert", "PushLogInsert"}) {
            backend.on("other", report, call -> log(call, report));
        }
    }

    /** Keeps a report with its params (without the signature) and who sent it. */
    private static Reply log(Call call, String report) {
        JSONObject entry = new JSONObject(true);
        entry.put("report", report);
        entry.put("time", Store.now());
        Store.User user = call.user();
        entry.put("uid", user == null ? "" : user.uid);
        call.params.forEach((key, value) -> {
            if (!key.matches("c|a|authType|authTime|authCode|key")) {
                entry.put(key, value);
            }
        });
        call.backend.store.logs.add(entry);
        return Reply.of("operate_success", "");
    }

    static JSONObject rootConfig(Backend backend) {
        JSONObject app = new JSONObject();
        app.put("api_root_default_url", backend.url);
        app.put("api_root_extend_urls", new JSONArray());
        JSONObject root = new JSONObject();
        root.put("e0575_app", app);
        return root;
    }

    /** The global settings, made once with plain values. */
    public static synchronized JSONObject settings(Backend backend) {
        JSONObject s = backend.store.settings;
        if (!s.isEmpty()) {
            return s;
        }
        String web = backend.url + "web/";
        s.put("site", obj("status", 1, "app_instruction_version", 1,
                "app_instruction_detail", "欢迎使用社区客户端。浏览论坛、随拍和直播，登录后可发帖回复。",
                "close_reason_title", "网站维护中", "close_reason_detail", "请稍后再来"));
        s.put("other", obj("contact_url", web + "contact", "about_us_url", web + "about",
                "weather_url", web + "weather", "calendar_url", web + "calendar",
                "gcoin_shopping_mall_url", web + "mall", "page_auto_refresh_interval_time", 600,
                "task_center_url", web + "tasks", "task_menu_show_status", 1));
        s.put("thread", obj("add_image_max_num", 9, "add_video_max_time_length", 60,
                "add_video_min_time_length", 3, "add_voice_min_time_length", 1, "add_video_max_num", 1,
                "add_video_support_status", 1, "add_voice_support_status", 1, "add_voice_max_num", 1,
                "add_voice_max_time_length", 60, "add_video_menu_name", "视频",
                "report_reason", JSONArray.parseArray("[\"广告\",\"色情\",\"谩骂\"]"),
                "expression", obj("version", 1, "infos", expressions(backend))));
        s.put("user", obj("name_min_length", 2, "name_max_length", 15, "honor_max_length_rule", 10,
                "password_min_length", 6, "password_max_length", 20,
                "name_create_rule_descr", "2到15个字符", "password_create_rule_descr", "6到20个字符",
                "registr_protocol_url", web + "agreement", "phone_yzm_left_time", 60,
                "phone_yzm_fail_reason", "收不到验证码？试试语音验证码",
                "auth_phone_more_account_url", web + "accounts", "copy_home_url", web + "home",
                "share_home_url", web + "home", "group_detail_url", web + "group",
                "report_reason", JSONArray.parseArray("[\"广告\",\"骚扰\"]"), "tag_options", JSONArray.parseArray(
                        "[{\"class_name\":\"运动\",\"color\":\"#FF8800\",\"tag_infos\":[\"跑步\",\"骑行\"]},"
                        + "{\"class_name\":\"爱好\",\"color\":\"#3399FF\",\"tag_infos\":[\"摄影\",\"读书\"]}]")));
        s.put("image_upload", obj("disable_animation", 0, "tusdk_album_close", 1, "tusdk_edit_close", 1,
                "tusdk_camera_close", 1, "max_width", 1080, "max_height", 1920, "compression_quality", 80));
        s.put("webview", obj("android_type", 0));
        s.put("regular_expression", obj("at_pattern", "@[^\\s@:]+"));
        s.put("integral", obj("money_unit_name", "金币"));
        s.put("theme", obj("sidebar_background_image_url", ""));
        s.put("adv", obj("mobile_app_open", new JSONArray(), "show_time", 3));
        JSONArray nav = new JSONArray();
        String[][] navItems = {{"1", "天气", "weather"}, {"2", "日历", "calendar"}, {"3", "Bus", "life/bus"}, {"4", "招聘", "jobs"}};
        for (String[] item : navItems) {
            nav.add(obj("id", item[0], "type", "webview", "name", item[1],
                    "icon_url", backend.url + "static/nav/" + item[0] + ".png", "url", web + item[2]));
        }
        s.put("index", obj("menu", obj("zhibo_status", 1, "original_article_status", 1,
                "wechat_article_status", 1, "activity_status", 1),
                "navigation_extra_item", nav, "shortcut_menu", obj("gcoin_mall_status", 1)));
        s.put("app_push", obj("open_remind_interval_time", 0));
        s.put("version_update", obj("os", "android", "internalVersionNumber", "160",
                "publicVersionNumber", "1.6.0", "updateContent", "", "updateStatus", 0, "appDownloadUrl",
                backend.url + "download/app.apk", "apkFileMd5", ""));
        s.put("image_watermark", obj("status", 0, "text", "", "type", "text"));
        s.put("wechat_official_account", obj("apply_join_status", 0, "apply_join_descr", ""));
        s.put("hongbao", obj("status", 0));
        return s;
    }

    /** The smileys of the app's bundled threadExpression.json, served under the backend's url. */
    private static JSONArray expressions(Backend backend) {
        String[][] smileys = {{"[微笑]", "weixiao.png"}, {"[大笑]", "daxiao.png"}, {"[流泪]", "liulei.png"}, {"[生气]", "shengqi.gif"}};
        JSONArray infos = new JSONArray();
        for (String[] smiley : smileys) {
            infos.add(obj("name", smiley[0], "url", backend.url + "static/ThreadExpression/" + smiley[1]));
        }
        return infos;
    }

    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }
}
