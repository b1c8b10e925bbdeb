/*
 * Default socket URL, taken from app config, and timeout in seconds.
 */
package com.alex.e.net.websocket;

import com.alex.app.util.AppConfig2;

public class WsConfig {

    public String url = AppConfig2.socketUrl;
    public long timeout = 3;
}
