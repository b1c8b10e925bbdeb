/* Stand-in for OkHttp 3's WebSocket under its obfuscated name (served: okhttp 3.14.9): hands on to a real one. */
package c;

import okhttp3.WebSocket;

public final class ag {
    final WebSocket real;

    ag(WebSocket real) {
        this.real = real;
    }

    /** send(text) */
    public boolean a(String text) {
        return real.send(text);
    }

    /** close(code, reason) */
    public boolean a(int code, String reason) {
        return real.close(code, reason);
    }
}
