/*
 * Part of the stand-in backend: the live rooms. On app.php the room (zhibo/info, num), tipping the
 * host (dashangOrderAdd), red packets (redPackUserAdd, redPackResult), the tip ranking (ranklist) and
 * reminders for coming lives (advanceList, advanceNoticeAdd/Delete); socket.php's chat history
 * (infos) and image upload (imageadd); and the chat websocket at SOCKET_PATH, whose frames are
 * {"type":"login"|"say"|"ping","data":"<JSON text>"}. A socket joins a room by sending the login
 * data the room info handed out; what a member says is kept and sent to every socket in the room.
 * The state is in Store.live.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class LiveActions {

    /** Path of the chat websocket under the backend's url. */
    static final String SOCKET_PATH = "ws";
    /** The seeded user who hosts the rooms. */
    static final String HOST = "bob";
    static final int HISTORY_SIZE = 20;
    private static final Random RANDOM = new Random();

    private LiveActions() {
    }

    static void register(Backend b) {
        b.on("zhibo", "info", LiveActions::info);
        b.on("zhibo", "num", LiveActions::num);
        b.on("zhibo", "dashangOrderAdd", LiveActions::orderAdd);
        b.on("zhibo", "redPackUserAdd", LiveActions::redPackTake);
        b.on("zhibo", "redPackResult", LiveActions::redPackResult);
        b.on("zhibo", "ranklist", LiveActions::rankList);
        b.on("zhibo", "advanceList", LiveActions::advanceList);
        b.on("zhibo", "advanceNoticeAdd", call -> reminder(call, true));
        b.on("zhibo", "advanceNoticeDelete", call -> reminder(call, false));
    }

    /** LiveInfo; the socket login data carries a token for this user (or a guest) and room. */
    private static Reply info(Call call) {
        Store store = call.backend.store;
        Store.LiveRoom room = store.rooms.get(call.param("id", ""));
        if (room == null) {
            return Reply.forbid("直播不存在");
        }
        Store.User host = store.userByName(HOST);
        String image = call.backend.link("static/live/" + room.id + ".jpg");
        JSONArray moneys = new JSONArray();
        moneys.addAll(java.util.Arrays.asList("1", "5", "10", "50"));
        return Reply.data(obj("title", room.title, "video_image_url", image, "share_image_url", image,
                "video_url", room.status == 0 ? "" : call.backend.link("live/" + room.id + ".m3u8"),
                "content", room.title + "，欢迎收看。", "play_time", Store.date(room.startTime),
                "play_start_time", Store.date(room.startTime), "play_status", room.status,
                "socket_room_id", room.id,
                "socket_user_login_data", obj("type", "login", "token", store.live.token(room.id, call.user())).toJSONString(),
                "socket_heartbeat_data", obj("type", "pong").toJSONString(),
                "compere_uids", new JSONArray(java.util.Collections.singletonList(host.uid)),
                "join_num", room.joinNum, "online_num_interval_time", 30,
                "anchor_name", host.username, "anchor_head_portrait_url", call.backend.icon(host),
                "share_title", room.title, "share_url", call.backend.link("web/zhibo/" + room.id),
                "is_allow_comment", room.status == 3 ? -1 : 1, "dashang_moneys", moneys));
    }

    private static Reply num(Call call) {
        Store.LiveRoom room = call.backend.store.rooms.get(call.param("id", ""));
        return room == null ? Reply.forbid("直播不存在") : Reply.data(obj("join_num", String.valueOf(room.joinNum)));
    }

    /** A tip order, unpaid; the answer carries what WeChat Pay or Alipay needs to pay it. */
    private static Reply orderAdd(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store store = call.backend.store;
        Store.LiveRoom room = store.rooms.get(call.param("zhibo_id", ""));
        if (room == null) {
            return Reply.forbid("直播不存在");
        }
        String payType = call.param("pay_type", "");
        if (!payType.equals("wxpay") && !payType.equals("alipay")) {
            return Reply.forbid("不支持的支付方式");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(call.param("money", ""));
        } catch (NumberFormatException e) {
            money = BigDecimal.ZERO;
        }
        if (money.signum() <= 0 || money.scale() > 2 || money.compareTo(new BigDecimal(500)) > 0) {
            return Reply.forbid("请输入正确的金额");
        }
        String amount = money.stripTrailingZeros().toPlainString();
        LiveState.Order order = new LiveState.Order("DS" + store.id() + Store.now(), room.id, user.uid, payType, amount);
        store.live.orders.put(order.orderNum, order);
        JSONObject data = obj("money", amount, "pay_type", payType, "order_num", order.orderNum);
        if (payType.equals("wxpay")) {
            String nonce = Call.md5(order.orderNum).substring(0, 16);
            String time = String.valueOf(Store.now());
            data.put("prepayid", "wx" + Call.md5("prepay" + order.orderNum).substring(0, 24));
            data.put("noncestr", nonce);
            data.put("timestamp", time);
            data.put("appsign", Call.md5(order.orderNum + nonce + time).toUpperCase());
        } else {
            String params = "partner=\"2088000000000000\"&out_trade_no=\"" + order.orderNum
                    + "\"&subject=\"直播打赏\"&total_fee=\"" + amount + "\"&notify_url=\""
                    + call.backend.link("pay/alipay/notify") + "\"";
            data.put("paramstr", base64(params));
            data.put("appsign", base64(Call.md5(params)));
        }
        return Reply.data(data);
    }

    /** Takes a share of a red packet (the password must match when it has one). */
    private static Reply redPackTake(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        LiveState live = call.backend.store.live;
        LiveState.RedPack pack = live.redPacks.get(call.param("id", ""));
        if (pack == null) {
            return Reply.forbid("红包不存在");
        }
        if (pack.taken.containsKey(user.uid)) {
            return Reply.of("forbid_remove_redpack", "您已经抢过这个红包了");
        }
        if (pack.taken.size() >= pack.count) {
            return Reply.of("forbid_remove_redpack", "红包已被抢完");
        }
        if (pack.password != null && !pack.password.isEmpty() && !pack.password.equals(call.param("password", ""))) {
            return Reply.forbid("口令不正确");
        }
        int left = pack.count - pack.taken.size();
        int cents = left == 1 ? pack.leftCents : 1 + RANDOM.nextInt(Math.max(1, 2 * pack.leftCents / left - 1));
        pack.leftCents -= cents;
        pack.taken.put(user.uid, cents);
        pack.takenAt.put(user.uid, Store.now());
        if (pack.taken.size() == pack.count) {
            live.say(pack.roomId, null, "", null, obj("type", "red_pack_delete", "red_pack_id", pack.id));
        }
        return Reply.of("operate_parse_success",
                obj("id", pack.id, "money", yuan(cents), "provider_name", pack.provider).toJSONString());
    }

    /** HongBaoHistory: who took what; the biggest share is marked. */
    private static Reply redPackResult(Call call) {
        Store store = call.backend.store;
        LiveState.RedPack pack = store.live.redPacks.get(call.param("id", ""));
        if (pack == null) {
            return Reply.forbid("红包不存在");
        }
        int max = pack.taken.values().stream().max(Integer::compare).orElse(0);
        List<JSONObject> results = new ArrayList<>();
        for (Map.Entry<String, Integer> e : pack.taken.entrySet()) {
            Store.User u = store.users.get(e.getKey());
            results.add(obj("user_name", u.username, "user_name_base64", base64(u.username),
                    "icon_url", call.backend.icon(u), "money", yuan(e.getValue()),
                    "is_max", pack.taken.size() == pack.count && e.getValue() == max ? 1 : 0,
                    "time", Store.date(pack.takenAt.get(e.getKey()))));
        }
        return Reply.data(obj("descr", "已领取" + pack.taken.size() + "/" + pack.count + "个", "user_result", results));
    }

    /** Type 2: paid tips by tipper; type 1: red packet money by taker; biggest first. */
    private static Reply rankList(Call call) {
        Store store = call.backend.store;
        String roomId = call.param("zhibo_id", "");
        Map<String, Integer> cents = new HashMap<>();
        if ("2".equals(call.param("type"))) {
            for (LiveState.Order o : store.live.orders.values()) {
                if (o.paid && o.roomId.equals(roomId)) {
                    cents.merge(o.uid, new BigDecimal(o.money).movePointRight(2).intValue(), Integer::sum);
                }
            }
        } else {
            for (LiveState.RedPack p : store.live.redPacks.values()) {
                if (p.roomId.equals(roomId)) {
                    p.taken.forEach((uid, c) -> cents.merge(uid, c, Integer::sum));
                }
            }
        }
        List<JSONObject> list = new ArrayList<>();
        cents.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            Store.User u = store.users.get(e.getKey());
            list.add(obj("total_money", yuan(e.getValue()), "icon_url", call.backend.icon(u),
                    "user_name", u.username, "user_name_base64", base64(u.username)));
        });
        return Reply.page(list, 1, obj("list", list));
    }

    /** LiveAdvance: the rooms not started yet, each with whether this user set a reminder. */
    private static Reply advanceList(Call call) {
        Store store = call.backend.store;
        Store.User user = call.user();
        List<JSONObject> list = new ArrayList<>();
        for (Store.LiveRoom r : store.rooms.values()) {
            if (r.status == 0) {
                boolean set = user != null && store.live.remindersOf(user).contains(r.id);
                list.add(obj("id", r.id, "title", r.title, "play_start_time", Store.date(r.startTime), "is_set", set ? "1" : "0"));
            }
        }
        return Reply.page(list, call.page(), obj("list", list));
    }

    private static Reply reminder(Call call, boolean add) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.LiveRoom room = call.backend.store.rooms.get(call.param("id", ""));
        if (room == null || room.status != 0) {
            return Reply.forbid("该直播已开始或不存在");
        }
        Set<String> set = call.backend.store.live.remindersOf(user);
        if (add ? !set.add(room.id) : !set.remove(room.id)) {
            return Reply.forbid(add ? "已经设置过提醒了" : "没有设置过提醒");
        }
        return Reply.prompt(add ? "设置成功，开播前会提醒您" : "已取消提醒");
    }

    /** socket.php?c=message: a=infos (LiveComment) and a=imageadd (LivePostImage). */
    static String socketPhp(Call call) {
        Store store = call.backend.store;
        if ("imageadd".equals(call.param("a"))) {
            byte[] image = call.files.get("image");
            if (call.user() == null || image == null || image.length == 0) {
                return obj("status", "error", "message", call.user() == null ? "请先登录" : "请选择图片").toJSONString();
            }
            String path = "static/live/chat/" + store.id() + ".jpg";
            store.home.files.put(path, image);
            String url = call.backend.link(path);
            store.live.images.add(url);
            return obj("status", "success", "image_url", url).toJSONString();
        }
        if (!"infos".equals(call.param("a"))) {
            return obj("status", "error", "message", "unknown action").toJSONString();
        }
        String roomId = call.param("room_id", "");
        boolean member = store.live.members.values().stream()
                .anyMatch(m -> m.roomId.equals(roomId) && m.socketUserId.equals(call.param("socket_user_id")));
        if (!member) {
            return obj("status", "error", "message", "请先进入直播间").toJSONString();
        }
        int below = call.intParam("message_largest_id", Integer.MAX_VALUE);
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject m : store.live.messages.getOrDefault(roomId, new ArrayList<>())) {
            if (m.getIntValue("message_id") < below) {
                older.add(m);
            }
        }
        List<JSONObject> page = older.subList(Math.max(0, older.size() - HISTORY_SIZE), older.size());
        return obj("status", "success", "message", "", "messages", page,
                "message_first_id", page.isEmpty() ? 0 : page.get(0).getIntValue("message_id"),
                "message_last_id", page.isEmpty() ? 0 : page.get(page.size() - 1).getIntValue("message_id")).toJSONString();
    }

    /** The chat websocket: one listener for each socket. */
    static MockResponse upgrade(Backend backend) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                Store store = backend.store;
                synchronized (store) {
                    frame(backend, store, socket, JSON.parseObject(text));
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                leave(backend.store, socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, okhttp3.Response response) {
                leave(backend.store, socket);
            }
        });
    }

    private static void leave(Store store, WebSocket socket) {
        synchronized (store) {
            store.live.members.remove(socket);
        }
    }

    private static void frame(Backend backend, Store store, WebSocket socket, JSONObject frame) {
        LiveState live = store.live;
        String type = frame.getString("type");
        LiveState.Member member = live.members.get(socket);
        if ("login".equals(type)) {
            String[] room = live.tokens.get(frame.getString("token"));
            if (room == null) {
                socket.close(4001, "login data not valid");
                return;
            }
            Store.User user = room[1].isEmpty() ? null : store.users.get(room[1]);
            member = new LiveState.Member("s" + store.id(), room[0], user == null ? null : user.uid);
            live.members.put(socket, member);
            store.rooms.get(room[0]).joinNum++;
            JSONObject login = obj("user_id", user == null ? "" : user.uid,
                    "user_name", user == null ? "游客" + member.socketUserId : user.username,
                    "user_icon_url", user == null ? "" : backend.icon(user), "user_type", user == null ? "guest" : "user",
                    "client_id", member.socketUserId, "message_time", Store.date(Store.now()),
                    "socket_user_id", member.socketUserId, "is_own", 0);
            live.send(room[0], "login", login, socket);
            login.put("is_own", 1);
            socket.send(obj("type", "login", "data", login.toJSONString()).toJSONString());
            socket.send(obj("type", "ping", "data", "").toJSONString());
            return;
        }
        if (member == null) {
            return;
        }
        if ("pong".equals(type)) {
            member.lastBeat = Store.now();
        } else if ("say".equals(type) && member.uid != null && store.rooms.get(member.roomId).status != 3) {
            say(store, member, frame);
        }
    }

    /**
     * Text and an uploaded image go out as they are; a tip or a red packet share only when this
     * user ordered or took it and it was not told before. Anything else is dropped.
     */
    private static void say(Store store, LiveState.Member member, JSONObject frame) {
        LiveState live = store.live;
        Store.User user = store.users.get(member.uid);
        String content = frame.getString("content") == null ? "" : frame.getString("content");
        String image = frame.getString("image_url");
        String extraText = frame.getString("extra_params");
        JSONObject extra = extraText == null || extraText.isEmpty() ? new JSONObject() : JSON.parseObject(extraText);
        String kind = extra.getString("type");
        if (kind == null || kind.isEmpty()) {
            if (image != null && !live.images.contains(image)) {
                return;
            }
            if (!content.trim().isEmpty() || image != null) {
                live.say(member.roomId, user, content, image, new JSONObject());
            }
        } else if (kind.equals("dashang_user_add")) {
            for (LiveState.Order o : live.orders.values()) {
                if (!o.announced && o.uid.equals(user.uid) && o.roomId.equals(member.roomId)
                        && o.money.equals(extra.getString("money"))) {
                    o.announced = true;
                    live.say(member.roomId, user, "", null, obj("type", kind, "money", o.money));
                    return;
                }
            }
        } else if (kind.equals("red_pack_user_add")) {
            LiveState.RedPack pack = live.redPacks.get(extra.getString("id"));
            Integer cents = pack == null ? null : pack.taken.get(user.uid);
            if (cents != null && pack.roomId.equals(member.roomId) && pack.told.add(user.uid)) {
                live.say(member.roomId, user, "", null, obj("type", kind, "id", pack.id, "money", yuan(cents),
                        "provider_name", pack.provider));
            }
        }
    }

    static String yuan(int cents) {
        return new BigDecimal(cents).movePointLeft(2).toPlainString();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
