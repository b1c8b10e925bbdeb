/*
 * Stand-in for the app's server, which can't be had: app.php (c= and a= in the query, params in the
 * query, a form or a multipart body), the root config and the global settings. A small HTTP server on
 * loopback over okhttp's MockWebServer; its state is kept in memory (Store), and each answer is
 * computed from the request. Runs and tests start it with Backend.start(), which points the app's
 * server setting ("app.server") at it.
 */
package backend;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class Backend {

    /** One app.php action: computes the reply from the call. */
    public interface Action {
        Reply handle(Call call) throws Exception;
    }

    private static Backend instance;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Action> actions = new HashMap<>();
    public volatile Store store = new Store();
    public final String url;

    private Backend() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.this.dispatch(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = "http://127.0.0.1:" + server.getPort() + "/";
        StartActions.register(this);
        UserActions.register(this);
        AccountActions.register(this);
        HomeActions.register(this);
        LifeActions.register(this);
        FeedActions.register(this);
        ForumActions.register(this);
        ForumAdminActions.register(this);
        ThreadActions.register(this);
        NoticeActions.register(this);
        LiveActions.register(this);
        SocialActions.register(this);
        SystemActions.register(this);
        ProfileActions.register(this);
        ToolsActions.register(this);
    }

    /**
     * Starts the server once per JVM and points the app's server setting at it; later calls return
     * the running one.
     */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("app.server", instance.url);
        return instance;
    }

    /** An address under the backend's url, for images and web pages. */
    public String link(String path) {
        return url + path;
    }

    /** The avatar address of a user. */
    public String icon(Store.User user) {
        return url + "static/avatar/" + user.uid + ".png";
    }

    /** Starts over from the seeded state (each test begins with it). */
    public void reset() {
        store = new Store();
    }

    public void on(String controller, String action, Action handler) {
        actions.put(controller + "/" + action, handler);
    }

    private MockResponse dispatch(RecordedRequest request) {
        try {
            Call call = new Call(this, request);
            String path = call.path;
            if (path.equals("/" + StartActions.ROOT_CONFIG_PATH)) {
                return json(JSON.toJSONString(StartActions.rootConfig(this)));
            }
            if (path.equals("/" + LiveActions.SOCKET_PATH)) {
                return LiveActions.upgrade(this);
            }
            if (path.endsWith("socket.php")) {
                synchronized (store) {
                    return json(LiveActions.socketPhp(call));
                }
            }
            byte[] file = store.home.files.get(path.substring(1));
            if (file == null && path.startsWith(ToolsActions.UPLOADS)) {
                file = ToolsActions.uploaded(store, path.substring(ToolsActions.UPLOADS.length()));
            }
            if (file == null && path.startsWith("/static/") && !path.endsWith(".mp4")) {
                file = HomeState.PLACEHOLDER;
            }
            if (file != null) {
                return new MockResponse().setBody(new okio.Buffer().write(file));
            }
            if (!path.endsWith("app.php")) {
                return new MockResponse().setResponseCode(404);
            }
            if (!call.authorised()) {
                return json(Reply.of("auth_fail", "").toJson());
            }
            Action action = actions.get(call.param("c") + "/" + call.param("a"));
            Reply reply;
            // One action at a time, so the actions may read and change the store freely.
            synchronized (store) {
                reply = action == null ? Reply.of("forbid", "unknown action") : action.handle(call);
            }
            return json(reply.toJson());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static MockResponse json(String body) {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Date", date.format(new Date())).setBody(body);
    }
}
