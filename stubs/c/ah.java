/* Stand-in for OkHttp 3's WebSocketListener under its obfuscated name (served: okhttp 3.14.9): the real
   callbacks are handed on to the obfuscated ones, which subclasses override. */
package c;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public abstract class ah extends WebSocketListener {

    /** onOpen */
    public void a(ag webSocket, ac response) {
    }

    /** onMessage(text) */
    public void a(ag webSocket, String text) {
    }

    /** onMessage(bytes) */
    public void a(ag webSocket, d.f bytes) {
    }

    /** onClosing */
    public void a(ag webSocket, int code, String reason) {
    }

    /** onClosed */
    public void b(ag webSocket, int code, String reason) {
    }

    /** onFailure */
    public void a(ag webSocket, Throwable t, ac response) {
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        a(new ag(webSocket), new ac(response));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        a(new ag(webSocket), text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        a(new ag(webSocket), new d.f(bytes));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        a(new ag(webSocket), code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        b(new ag(webSocket), code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        a(new ag(webSocket), t, response == null ? null : new ac(response));
    }
}
