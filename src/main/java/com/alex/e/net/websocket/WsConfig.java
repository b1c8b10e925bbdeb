package com.alex.e.net.websocket;

public class WsConfig {

    public String url = "ws://socket.example:7272";
    /**
     * WsClient.connect reads this as seconds and uses it for all three timeouts.
     */
    public long timeout = 3000;
}
