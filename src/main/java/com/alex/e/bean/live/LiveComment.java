/*
 * Holds one batch of messages with its first and last message ids, a status string and a message
 * text. toString prints every field, including each LiveResponse in the list.
 */
package com.alex.e.bean.live;

import java.util.List;

public class LiveComment {
    public int message_first_id;
    public int message_last_id;
    public String status;
    public List<LiveResponse> messages;
    public String message;

    @Override
    public String toString() {
        return "LiveComment{" +
                "message_first_id=" + message_first_id +
                ", message_last_id=" + message_last_id +
                ", status='" + status + '\'' +
                ", messages=" + messages +
                ", message='" + message + '\'' +
                '}';
    }
}
