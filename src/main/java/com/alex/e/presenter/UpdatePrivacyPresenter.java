/*
 * Sends one privacy setting to the server and, on success, tells the host the new value. The
 * request is bound to the host's lifecycle through bindLifecycle, which HostViewPresenter takes
 * from the host's bindUntilDestroyView.
 */
package com.alex.e.presenter;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.LikeView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.page.UpdatePrivacyView;
import com.alex.app.util.RxSchedulers;

public class UpdatePrivacyPresenter extends HostViewPresenter<UpdatePrivacyView> implements LikeView {
    public UpdatePrivacyPresenter(UpdatePrivacyView host) {
        super(host);
    }

    public void updatePrivacy(final int type, final String num) {
        // type picks the server key: 0, 1 and 2 map to the three strings below, and any other type
        // leaves typeStr null when the params are built.
        String typeStr = null;
        if(type==0)
            typeStr = "user_home_index";
        else if(type==1)
            typeStr = "user_home_info";
        else if(type==2)
            typeStr = "friend_add_check";
        ApiClient.getApi().request("user", "updatePrivacy",
                RequestParams.buildParams("type", typeStr, "num", num))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ContextResultConsumer<Result>(getContext()) {
                    @Override
                    public void next(Result result) throws Exception {
                        // Only the operate_prompt_success action triggers onPrivacyChanged, with
                        // the same type and num that were sent. Any other answer leaves the host
                        // unchanged.
                        if(TextUtils.equals(result.action, "operate_prompt_success"))
                            host.onPrivacyChanged(type, num);
                    }
                })
                .subscribe(new NoOpSubscriber<Result>());
    }
}
