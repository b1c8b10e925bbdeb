/*
 * HostView callback that receives a reply's success flag, body text and type.
 */
package com.alex.e.j.contract;

import com.alex.e.j.base.HostView;

public interface ReplyView extends HostView {
    void showReplyResult(boolean successText, String bodyText, int replyType);
}
