/*
 * Extends WeiboView with callbacks for an error keyed by request id and for a message.
 */
package com.alex.e.j.contract;

import com.alex.e.ui.base.WeiboView;

public interface WeiboCallback extends WeiboView {
    void onCallbackError(int requestId, String ret);

    void onCallbackMessage(String message);
}
