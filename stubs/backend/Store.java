/*
 * Part of the stand-in backend: its state, kept in memory for the life of the JVM and seeded with a
 * little plain data. Each action reads and changes it, so what one call stores the next reads back.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {

    public static final class User {
        public final String uid;
        public String username;
        public String password;
        public String phone = "";
        public String email = "";
        public String loginKey;

        User(String uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** The global settings (StartActions fills them on first use). */
    public final JSONObject settings = new JSONObject(true);
    private int nextUid = 1000;

    Store() {
        addUser("alice", "secret1");
        addUser("bob", "secret2");
    }

    public synchronized User addUser(String username, String password) {
        User user = new User(String.valueOf(++nextUid), username, password);
        users.put(user.uid, user);
        return user;
    }

    public synchronized User userByName(String name) {
        for (User user : users.values()) {
            if (user.username.equals(name) || user.phone.equals(name)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByKey(String loginKey) {
        if (loginKey == null || loginKey.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (loginKey.equals(user.loginKey)) {
                return user;
            }
        }
        return null;
    }

    /** Gives the user a new login key, which the app keeps and sends back as a cookie. */
    public synchronized String newLoginKey(User user) {
        user.loginKey = UUID.randomUUID().toString().replace("-", "");
        return user.loginKey;
    }
}
