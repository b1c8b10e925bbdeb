/*
 * Part of the stand-in backend: the personal centre and settings. The user's avatar and cover
 * (kept as files the avatar and cover addresses then serve), name, signature, gender, social
 * details (a place, sent as its district number, is kept with its name from the regions the app
 * ships in src/main/assets/area.json) and tags; message, push and privacy settings; feedback with
 * images; the sign-in statistics, the exchange of a sign-in streak for coins and the task list.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ProfileActions {

    /** Coins a day of a streak is worth; a longer streak earns more a day. */
    static final int SIGN_BASE = 2;
    private static final String[][] CONVERT_LEVELS = {{"3", "1.0"}, {"7", "1.5"}};
    private static final String[][] FIELDS = {{"updateBirthday", "birthday", "20"}, {"updateApartment", "apartmentText", "50"},
            {"updateHome", "homeText", "50"}, {"updateIntroduce", "introduce", "500"},
            {"updateWechat", "wechatInputNumber", "30"}, {"updateQQ", "qqInputNumber", "30"},
            {"updateWeibo", "weiboInputNumber", "30"}};

    private ProfileActions() {
    }

    static void register(Backend b) {
        b.on("user", "faceAdd", call -> image(call, "static/avatar/", ".png"));
        b.on("user", "updateCover", call -> image(call, "static/cover/", ".jpg"));
        b.on("user", "updateName", ProfileActions::updateName);
        b.on("user", "updateHonor", ProfileActions::updateHonor);
        b.on("user", "updateGender", ProfileActions::updateGender);
        for (String[] field : FIELDS) {
            b.on("user", field[0], call -> updateField(call, field[1], Integer.parseInt(field[2])));
        }
        b.on("user", "updateTag", ProfileActions::updateTag);
        b.on("user", "updateImConnectStatus", ProfileActions::updateImConnect);
        b.on("user", "updateMessageRemindStatus", ProfileActions::updateSound);
        b.on("user", "updateImRemindStatus", call -> setSwitch(call, "imJiGuangRemindStatus"));
        b.on("user", "updateShowDeviceModel", call -> setSwitch(call, "isShowDeviceModel"));
        b.on("user", "updatePrivacy", ProfileActions::updatePrivacy);
        b.on("user", "currentLocationDelete", ProfileActions::deleteLocation);
        b.on("feedback", "infoImageUpload", ProfileActions::feedbackImages);
        b.on("feedback", "infoAdd", ProfileActions::feedback);
        b.on("sign", "statistics", ProfileActions::signStatistics);
        b.on("sign", "convert", ProfileActions::convert);
        b.on("task", "menus", ProfileActions::taskMenus);
    }

    /** The profile fields user/loginInfo adds for the user: those set here and the bound platforms. */
    static JSONObject profile(Store store, Store.User user) {
        JSONObject o = new JSONObject(true);
        o.putAll(store.profile.of(user.uid));
        for (String type : new String[]{"qq", "wechat", "weibo"}) {
            boolean bound = false;
            for (Map.Entry<String, String> id : store.openIds.entrySet()) {
                bound |= id.getKey().startsWith(type + ":") && id.getValue().equals(user.uid);
            }
            o.put("bind" + (type.equals("qq") ? "QQ" : Character.toUpperCase(type.charAt(0)) + type.substring(1))
                    + "Status", bound ? 1 : 0);
        }
        o.put("tags", new JSONArray(new ArrayList<>(user.tags)));
        return o;
    }

    private static JSONObject userSettings(Call call) {
        return StartActions.settings(call.backend).getJSONObject("user");
    }

    /** The logged-in user, or null with the refusal in refused[0]. */
    private static Store.User loggedIn(Call call, Reply[] refused) {
        Store.User user = call.user();
        if (user == null) {
            String key = call.cookie("userLoginKey");
            refused[0] = key == null || key.isEmpty() ? Reply.mustLogin()
                    : Reply.of("user_login_key_error", "登录已失效，请重新登录");
        }
        return user;
    }

    /**
     * Binds the platform account (operateType bind_add) to the logged-in user, or unbinds the
     * user's account of that platform (bind_delete); called by user/loginOpenId.
     */
    static Reply bind(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String type = call.param("bindType", "");
        if (!type.matches("qq|wechat|weibo")) {
            return Reply.forbid("未知的绑定类型");
        }
        Map<String, String> openIds = call.backend.store.openIds;
        if ("bind_delete".equals(call.param("operateType"))) {
            if (!openIds.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(user.uid))) {
                return Reply.forbid("该账号未绑定");
            }
            return Reply.prompt("已解除绑定");
        }
        String id = call.param("weibo".equals(type) ? "weiboUserId" : "openId", "");
        if (id.isEmpty()) {
            return Reply.forbid("授权信息不完整，请重试");
        }
        String owner = openIds.get(type + ":" + id);
        if (owner != null && !owner.equals(user.uid)) {
            return Reply.forbid("该账号已绑定其他用户");
        }
        openIds.put(type + ":" + id, user.uid);
        return Reply.prompt("绑定成功");
    }

    /** Keeps the uploaded image as the file its address serves. */
    private static Reply image(Call call, String dir, String suffix) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        byte[] image = call.files.get("image");
        if (image == null || image.length == 0) {
            return Reply.forbid("请选择图片");
        }
        String path = dir + user.uid + suffix;
        call.backend.store.home.files.put(path, image);
        return Reply.of("operate_parse_success", obj("imageurl", call.backend.link(path)).toJSONString());
    }

    private static Reply updateName(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String name = call.param("newName", "").trim();
        int min = userSettings(call).getIntValue("name_min_length");
        int max = userSettings(call).getIntValue("name_max_length");
        if (name.length() < min || name.length() > max) {
            return Reply.forbid("用户名须为" + min + "到" + max + "个字符");
        }
        Store.User owner = call.backend.store.userByName(name);
        if (owner != null && owner != user) {
            return Reply.forbid("该用户名已被使用");
        }
        user.username = name;
        return Reply.prompt("用户名修改成功");
    }

    private static Reply updateHonor(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String honor = call.param("content", "");
        if (honor.length() > userSettings(call).getIntValue("honor_max_length_rule")) {
            return Reply.forbid("内容过长");
        }
        user.honor = honor;
        return Reply.prompt("个性签名修改成功");
    }

    private static Reply updateGender(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String num = call.param("num", "");
        if (!num.equals("1") && !num.equals("2")) {
            return Reply.forbid("性别不正确");
        }
        user.gender = num.equals("1") ? "男" : "女";
        return Reply.prompt("性别修改成功");
    }

    private static Reply updateField(Call call, String field, int max) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String content = call.param("content", "");
        if (content.length() > max) {
            return Reply.forbid("内容过长");
        }
        if (field.equals("birthday") && !content.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.forbid("生日格式不正确");
        }
        if (field.equals("apartmentText") || field.equals("homeText")) {
            String place = place(content);
            if (place == null) {
                return Reply.forbid("未知的地区");
            }
            call.backend.store.profile.of(user.uid).put(field.replace("Text", "Number"), content);
            content = place;
        }
        call.backend.store.profile.of(user.uid).put(field, content);
        return Reply.prompt("修改成功");
    }

    /** "province city district" for a district number of the regions the app ships, or null. */
    private static String place(String number) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("src/main/assets/area.json")), StandardCharsets.UTF_8);
            for (JSONObject province : JSONArray.parseArray(text, JSONObject.class)) {
                for (JSONObject city : province.getJSONArray("city_infos").toJavaList(JSONObject.class)) {
                    for (JSONObject area : city.getJSONArray("area_infos").toJavaList(JSONObject.class)) {
                        if (area.getString("number").equals(number)) {
                            return province.getString("name") + " " + city.getString("name") + " " + area.getString("name");
                        }
                    }
                }
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply updateTag(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String content = call.param("content", "").trim();
        ArrayList<String> tags = new ArrayList<>();
        for (String tag : content.isEmpty() ? new String[0] : content.split(",")) {
            if (tag.trim().length() > 6) {
                return Reply.forbid("\"" + tag.trim() + "\"不得超过6个字");
            }
            if (!tag.trim().isEmpty() && !tags.contains(tag.trim())) {
                tags.add(tag.trim());
            }
        }
        if (tags.size() > 20) {
            return Reply.forbid("个人标签最多选择20个");
        }
        user.tags.clear();
        user.tags.addAll(tags);
        return Reply.prompt("标签已保存");
    }

    private static Reply updateImConnect(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String num = call.param("num", "");
        if (!num.matches("[01]")) {
            return Reply.forbid("参数错误");
        }
        user.imConnect = Integer.parseInt(num);
        return Reply.prompt(user.imConnect == 1 ? "私聊已开启" : "私聊已关闭");
    }

    /** An on/off setting (num 0 or 1) of the profile. */
    private static Reply setSwitch(Call call, String field) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String num = call.param("num", "");
        if (!num.matches("[01]")) {
            return Reply.forbid("参数错误");
        }
        call.backend.store.profile.of(user.uid).put(field, Integer.parseInt(num));
        return Reply.prompt("设置成功");
    }

    private static Reply updateSound(Call call) {
        String type = call.param("type", "");
        if (!Arrays.asList("thread", "system", "suipai", "friend", "money").contains(type)) {
            return Reply.forbid("参数错误");
        }
        return setSwitch(call, type + "MessageSoundRemindStatus");
    }

    private static Reply updatePrivacy(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String type = call.param("type", "");
        String num = call.param("num", "");
        if (!num.matches("[012]")) {
            return Reply.forbid("参数错误");
        }
        switch (type) {
            case "user_home_index":
                call.backend.store.profile.of(user.uid).put("userHomeIndexPrivacy", num);
                break;
            case "user_home_info":
                call.backend.store.profile.of(user.uid).put("userHomeInfoPrivacy", num);
                break;
            case "friend_add_check":
                user.friendAddCheck = Integer.parseInt(num);
                break;
            default:
                return Reply.forbid("参数错误");
        }
        return Reply.prompt("设置成功");
    }

    private static Reply deleteLocation(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        user.longitude = null;
        user.latitude = null;
        return Reply.of("operate_success", "");
    }

    /** Keeps the images image[0], image[1]... as files and answers with their paths, comma-separated. */
    private static Reply feedbackImages(Call call) {
        Store store = call.backend.store;
        StringBuilder paths = new StringBuilder();
        for (int i = 0; call.files.containsKey("image[" + i + "]"); i++) {
            String path = "static/feedback/" + store.id() + ".jpg";
            store.home.files.put(path, call.files.get("image[" + i + "]"));
            paths.append(i > 0 ? "," : "").append(path);
        }
        if (paths.length() == 0) {
            return Reply.forbid("请选择图片");
        }
        return Reply.of("operate_parse_success", obj("imagepaths", paths.toString()).toJSONString());
    }

    private static Reply feedback(Call call) {
        String tel = call.param("tel", "").trim();
        String content = call.param("content", "").trim();
        if (!tel.matches("1\\d{10}")) {
            return Reply.forbid("手机号码格式错误");
        }
        if (content.isEmpty()) {
            return Reply.forbid("问题描述内容不能为空");
        }
        String images = call.param("imagepaths", "");
        for (String path : images.isEmpty() ? new String[0] : images.split(",")) {
            if (!call.backend.store.home.files.containsKey(path)) {
                return Reply.forbid("图片不存在，请重新上传");
            }
        }
        Store.User user = call.user();
        call.backend.store.profile.feedbacks.add(new ProfileState.Feedback(user == null ? null : user.uid, tel, content, images));
        return Reply.prompt("感谢您的反馈，我们会尽快处理");
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
    }

    /** Days signed in a row up to today (or yesterday, before today's sign-in), after the last exchange. */
    private static int runningDays(Store store, Store.User user) {
        Set<String> days = store.signDays.getOrDefault(user.uid, java.util.Collections.emptySet());
        String converted = store.profile.convertedOn.getOrDefault(user.uid, "");
        int n = 0;
        for (int i = days.contains(day(0)) ? 0 : 1; days.contains(day(i)) && day(i).compareTo(converted) > 0; i++) {
            n++;
        }
        return n;
    }

    private static Reply signStatistics(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        Store store = call.backend.store;
        Set<String> days = store.signDays.getOrDefault(user.uid, java.util.Collections.emptySet());
        JSONObject ymd = new JSONObject(true);
        String last = "";
        for (int i = 6; i >= 0; i--) {
            ymd.put(day(i), days.contains(day(i)) ? "1" : "0");
        }
        for (String d : days) {
            last = d.compareTo(last) > 0 ? d : last;
        }
        JSONObject levels = new JSONObject(true);
        for (String[] level : CONVERT_LEVELS) {
            levels.put(level[0], Double.parseDouble(level[1]));
        }
        String converted = store.profile.convertedOn.getOrDefault(user.uid, "");
        return Reply.data(obj("signYmd", ymd, "runningDays", runningDays(store, user), "signBaseMoneyNum", SIGN_BASE,
                "convertLevels", levels, "signFinallyYmd", last, "signFinallyTime", last,
                "convertFinallyYmd", converted, "convertFinallyTime", converted));
    }

    /** Exchanges a streak of dayNum days (a level) for coins; the streak then starts over. */
    private static Reply convert(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String dayNum = call.param("dayNum", "");
        for (String[] level : CONVERT_LEVELS) {
            if (level[0].equals(dayNum)) {
                int days = Integer.parseInt(dayNum);
                if (runningDays(call.backend.store, user) < days) {
                    return Reply.forbid("连续签到天数不足" + days + "天");
                }
                int coins = (int) (days * Double.parseDouble(level[1]) * SIGN_BASE);
                user.coins += coins;
                call.backend.store.profile.convertedOn.put(user.uid, day(0));
                return Reply.of("operate_parse_success", obj("convertMoneyNum", coins).toJSONString());
            }
        }
        return Reply.forbid("没有该兑换档位");
    }

    /** The day's tasks: the sign-in (done or not today) and the coin mall with the balance. */
    private static Reply taskMenus(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        boolean signed = call.backend.store.signDays.getOrDefault(user.uid, java.util.Collections.emptySet()).contains(day(0));
        String mall = StartActions.settings(call.backend).getJSONObject("other").getString("gcoin_shopping_mall_url");
        JSONArray tasks = new JSONArray();
        tasks.add(obj("name", "每日签到", "type", "sign", "iconUrl", call.backend.link("static/task/sign.png"),
                "jumpUrl", "", "promptMessage", signed ? "" : "今日未签到"));
        tasks.add(obj("name", "金币商城", "type", "web_server", "iconUrl", call.backend.link("static/task/mall.png"),
                "jumpUrl", mall, "promptMessage", user.coins + "金币"));
        return Reply.data(tasks);
    }
}
