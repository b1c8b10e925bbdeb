/*
 * Wraps an OkHttp WebSocket for one configured URL and passes its open, text, closing and failure
 * events on to a WsListener. Each connect builds a fresh client and socket. The socket field is
 * shared by the send methods and close, which do nothing while it is still null. The closing flag
 * and failureCount together decide whether onFailure reconnects: close sets the flag, reconnect
 * clears it, and onOpen resets the count.
 */
package com.alex.e.net.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import com.alex.e.bean.live.LiveSendMsg;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;

import okio.ByteString;

import java.util.concurrent.TimeUnit;

public class WsClient extends WebSocketListener {

    private boolean closing;
    private WsConfig config;
    private WsListener listener;
    private WebSocket socket;

    /**
     * Counts consecutive failures since the last successful open; onOpen sets it back to zero.
     */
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

    private WebSocket getSocket() {
        return this.socket;
    }

    /**
     * Closes the current socket, then clears closing so that failures of the new socket may retry
     * again. The retry count is not reset here, only in onOpen.
     */
    public void reconnect() {
        close();
        closing = false;
        connect();
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        if (this.listener != null) {
            this.listener.onClosing(code, reason);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);

        this.socket = webSocket;
        failureCount = 0;
        LogUtil.logMessage("ws onOpen " + response.toString());

        if (this.listener != null) {
            this.listener.onOpen(response);
        }
    }

    /**
     * Binary frames are not passed to the listener; only text frames reach dispatchText.
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {//二进制
        super.onMessage(webSocket, bytes);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        dispatchText(text);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        LogUtil.logMessage("ws onFailure " + t.toString());
        if (this.listener != null) {
            this.listener.onFailure(t, response);
        }

        // retry up to three times unless the socket was closed on purpose
        failureCount++;
        // Example: starting from 0, three failures in a row give counts 1, 2 and 3, and each one
        // reconnects. A fourth gives 4 and stops retrying until a successful onOpen resets the
        // count.
        if (failureCount <= 3 && !closing) {
            connect();
        }
    }

    /**
     * Serializes the message to JSON text before sending; it is skipped when no socket has been
     * created yet.
     */
    public void sendLiveMsg(LiveSendMsg liveSendMsg) {
        if (getSocket() != null) {
            String json = JsonUtil.toJson(liveSendMsg);
            LogUtil.logMessage("ws send LiveResult " + json);
            getSocket().send(json);
        }
    }

    public void sendText(String text) {
        if (getSocket() != null) {
            LogUtil.logMessage("ws send String " + text);
            getSocket().send(text);
        }
    }

    public void connect() {
        long timeout = this.config.timeout;
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(this.config.url)
                .build();

        // Stored at once so send and close can use it before the onOpen override stores it
        // again.
        this.socket = client.newWebSocket(request, this);
        // ExecutorService.shutdown lets work already submitted to this client's dispatcher finish
        // but refuses new tasks. Each connect makes a new client, so later connects are
        // unaffected.
        client.dispatcher().executorService().shutdown();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        // Answers by calling close for the stored socket, which also sets closing, so later
        // failures do not reconnect.
        if (webSocket == getSocket()) {
            close();
        }
    }

    public void close() {
        closing = true;
        if (getSocket() != null) {
            LogUtil.logMessage("ws close");
            // 1000 is the WebSocket normal-closure status code.
            getSocket().close(1000, "close");
        }
    }
}
