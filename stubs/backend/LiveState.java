/*
 * Part of the stand-in backend: what the live rooms hold besides their list entry (Store.rooms).
 * Chat messages, the sockets in each room and who they belong to, tip orders, red packets and live
 * reminders. A tip order is paid only by pay(), which stands for the payment provider's notice;
 * nothing in the app's path calls it.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.WebSocket;

public final class LiveState {

    /** A tip to a room's host, made by dashangOrderAdd. */
    public static final class Order {
        public final String orderNum, roomId, uid, payType, money;
        public boolean paid;
        /** Set when the tipper's chat told the room about it (once per order). */
        boolean announced;

        Order(String orderNum, String roomId, String uid, String payType, String money) {
            this.orderNum = orderNum;
            this.roomId = roomId;
            this.uid = uid;
            this.payType = payType;
            this.money = money;
        }
    }

    /** A red packet put up in a room: count shares of total (in cents), taken one by one. */
    public static final class RedPack {
        public final String id, roomId, provider, wishing, password;
        public final int count;
        public int leftCents;
        /** uid → cents, in the order they were taken. */
        public final Map<String, Integer> taken = new LinkedHashMap<>();
        final Map<String, Long> takenAt = new HashMap<>();
        /** Takers whose chat told the room about their share. */
        final Set<String> told = new HashSet<>();

        RedPack(String id, String roomId, String provider, String wishing, String password, int totalCents, int count) {
            this.id = id;
            this.roomId = roomId;
            this.provider = provider;
            this.wishing = wishing;
            this.password = password;
            this.leftCents = totalCents;
            this.count = count;
        }
    }

    /** One socket in a room; uid is null for a guest. */
    static final class Member {
        final String socketUserId, roomId, uid;
        long lastBeat = Store.now();

        Member(String socketUserId, String roomId, String uid) {
            this.socketUserId = socketUserId;
            this.roomId = roomId;
            this.uid = uid;
        }
    }

    /** room id → its chat messages (LiveResponse), oldest first. */
    public final Map<String, List<JSONObject>> messages = new HashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, RedPack> redPacks = new LinkedHashMap<>();
    /** Addresses of the chat images uploaded (socket.php imageadd). */
    public final Set<String> images = new HashSet<>();
    /** uid → ids of the upcoming rooms the user wants a reminder for. */
    public final Map<String, Set<String>> reminders = new HashMap<>();
    /** Login tokens handed out with the room info: token → {room id, uid or ""}. */
    final Map<String, String[]> tokens = new HashMap<>();
    final Map<WebSocket, Member> members = new LinkedHashMap<>();
    private final Store store;
    private int nextMessageId;

    LiveState(Store store) {
        this.store = store;
    }

    /** Marks an order paid, as the payment provider's notice does. */
    public void pay(String orderNum) {
        synchronized (store) {
            orders.get(orderNum).paid = true;
        }
    }

    /** The host puts up a red packet; the room's sockets are told (red_pack_add). */
    public RedPack putRedPack(String roomId, String wishing, String password, int totalCents, int count) {
        synchronized (store) {
            Store.User host = store.userByName(LiveActions.HOST);
            RedPack pack = new RedPack(store.id(), roomId, host.username, wishing, password, totalCents, count);
            redPacks.put(pack.id, pack);
            say(roomId, host, "", null, StartActions.obj("type", "red_pack_add", "red_pack_id", pack.id,
                    "red_pack_provider_name", pack.provider, "red_pack_wishing", wishing,
                    "red_pack_password", password == null ? "" : password));
            return pack;
        }
    }

    /** Adds a chat message from a user (or the room itself when null) and sends it to the room. */
    JSONObject say(String roomId, Store.User user, String content, String imageUrl, JSONObject extra) {
        JSONObject m = StartActions.obj("message_id", ++nextMessageId, "content", content,
                "user_id", user == null ? "" : user.uid, "user_name", user == null ? "" : user.username,
                "user_icon_url", user == null ? "" : Backend.start().icon(user), "user_type", user == null ? "system" : "user",
                "message_time", Store.date(Store.now()), "socket_user_id", "", "extra_params", extra);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            m.put("image_url", imageUrl);
            m.put("image_thumb_url", imageUrl);
            m.put("image_width", 400);
            m.put("image_height", 300);
            m.put("image_thumb_width", 200);
            m.put("image_thumb_hegiht", 150);
        }
        messages.computeIfAbsent(roomId, k -> new ArrayList<>()).add(m);
        send(roomId, "say", m, null);
        return m;
    }

    /** Sends a frame {type, data: JSON text} to every socket in the room, the given one excepted. */
    void send(String roomId, String type, JSONObject data, WebSocket except) {
        String frame = StartActions.obj("type", type, "data", data.toJSONString()).toJSONString();
        for (Map.Entry<WebSocket, Member> e : members.entrySet()) {
            if (e.getValue().roomId.equals(roomId) && e.getKey() != except) {
                e.getKey().send(frame);
            }
        }
    }

    /** A token for the room's socket login of this user (null: a guest). */
    String token(String roomId, Store.User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{roomId, user == null ? "" : user.uid});
        return token;
    }

    /** The sockets now in a room. */
    public int membersIn(String roomId) {
        synchronized (store) {
            return (int) members.values().stream().filter(m -> m.roomId.equals(roomId)).count();
        }
    }

    Set<String> remindersOf(Store.User user) {
        return reminders.computeIfAbsent(user.uid, k -> new LinkedHashSet<>());
    }
}
