/*
 * HostView callbacks that receive a push message with a manual flag, HongBaoActData, and push
 * dismissal.
 */
package com.alex.e.j.contract;

import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.j.base.HostView;

public interface PushView extends HostView {
    void showPush(PushMessage pushMessage, boolean isManually);

    void showHongBao(HongBaoActData hongBao);

    void onPushDismiss();
}
