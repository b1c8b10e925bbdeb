package com.alex.e.net.websocket;

import c.aa;
import c.ac;
import c.ag;
import c.ah;
import c.x;

import com.alex.e.bean.live.LiveSendMsg;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;

import d.f;

import java.util.concurrent.TimeUnit;

/**
 * Passes socket events on to an optional WsListener, and reconnects after a failure up to three
 * times unless close was called.
 */
public class WsClient extends ah {

    private boolean closing;
    private WsConfig config;
    private WsListener listener;
    private ag socket;

    private int failureCount;


    public WsClient(WsConfig config, WsListener listener) {
        this.config = config;
        this.listener = listener;
    }

    private void dispatchText(String text) {
        LogUtil.logMessage("ws onTextMessage " + text);
        if (this.listener != null) {
            this.listener.onMessage(text);
        }
    }

    private ag getSocket() {
        return this.socket;
    }

    public void reconnect() {
        close();
        closing = false;
        connect();
    }

    @Override
    public void a(ag webSocket, int code, String reason) {
        super.a(webSocket, code, reason);
        if (this.listener != null) {
            this.listener.onClosing(code, reason);
        }
    }

    @Override
    public void a(ag webSocket, ac response) {
        super.a(webSocket, response);

        // Keeps the passed socket and replaces the one stored by connect. Send and close use
        // whichever was stored last.
        this.socket = webSocket;
        failureCount = 0;
        LogUtil.logMessage("ws onOpen " + response.toString());

        if (this.listener != null) {
            this.listener.onOpen(response);
        }
    }

    @Override
    public void a(ag webSocket, f bytes) {//二进制
        super.a(webSocket, bytes);
    }

    @Override
    public void a(ag webSocket, String text) {
        super.a(webSocket, text);
        dispatchText(text);
    }

    @Override
    public void a(ag webSocket, Throwable t, ac response) {
        super.a(webSocket, t, response);
        LogUtil.logMessage("ws onFailure " + t.toString());
        if (this.listener != null) {
            this.listener.onFailure(t, response);
        }

        // retry up to three times unless the socket was closed on purpose
        failureCount++;
        // Counted before the check. Failures 1 to 3 reconnect and the fourth does not. Any failure
        // after close sets closing does not reconnect.
        if (failureCount <= 3 && !closing) {
            connect();
        }
    }

    public void sendLiveMsg(LiveSendMsg liveSendMsg) {
        // Nothing is sent, and nothing is logged, until a socket has been stored.
        if (getSocket() != null) {
            String json = JsonUtil.toJson(liveSendMsg);
            LogUtil.logMessage("ws send LiveResult " + json);
            getSocket().a(json);
        }
    }

    public void sendText(String text) {
        // Nothing is sent, and nothing is logged, until a socket has been stored.
        if (getSocket() != null) {
            LogUtil.logMessage("ws send String " + text);
            getSocket().a(text);
        }
    }

    public void connect() {
        // One config value sets all three timeouts, in seconds.
        long timeout = this.config.timeout;
        x client = new x.a_2().b(timeout, TimeUnit.SECONDS)
                .c(timeout, TimeUnit.SECONDS)
                .a(timeout, TimeUnit.SECONDS)
                .a();

        aa request = new aa.a_2()
                .a(this.config.url)
                .b();

        // Stored at once so send and close can use it before the a(ag, ac) override stores it
        // again.
        this.socket = client.a(request, this);
        client.t().a().shutdown();
    }

    @Override
    public void b(ag webSocket, int code, String reason) {
        super.b(webSocket, code, reason);
        // Answers by calling close for the stored socket, which also sets closing, so later
        // failures do not reconnect.
        if (webSocket == getSocket()) {
            close();
        }
    }

    public void close() {
        // Set before the socket check, so a later failure does not reconnect even when no socket
        // exists yet.
        closing = true;
        if (getSocket() != null) {
            LogUtil.logMessage("ws close");
            // 1000 is the WebSocket normal-closure status code.
            getSocket().a(1000, "close");
        }
    }
}
