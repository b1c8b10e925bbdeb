/*
 * Callbacks WsClient forwards from its socket, without the WebSocket argument.
 */
package com.alex.e.net.websocket;

import okhttp3.Response;

public interface WsListener {
    void onOpen(Response response);

    void onMessage(String text);

    void onClosing(int code, String reason);

    void onFailure(Throwable t, Response response);
}
