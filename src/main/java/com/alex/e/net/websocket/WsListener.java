package com.alex.e.net.websocket;

import c.ac;

/**
 * Receives events forwarded by WsClient; every call is skipped when no listener is set.
 */
public interface WsListener {
    void onOpen(ac response);

    void onMessage(String text);

    void onClosing(int code, String reason);

    void onFailure(Throwable t, ac response);
}
