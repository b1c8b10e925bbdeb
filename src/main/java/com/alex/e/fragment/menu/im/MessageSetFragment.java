/*
 * Settings list of six switches: five message sound reminders and one IM reminder, each set from
 * the stored UserData. A switch change is mapped by its index in the list to setMessageSoundRemind
 * or setImRemind. Each updates a UserData field, posts the new value to the server and saves the
 * user data locally without waiting for the reply. Replies are observed until the view is
 * destroyed and otherwise ignored. The order in which initViews adds items must match the index
 * cases in both the listener and setMessageSoundRemind.
 */
package com.alex.e.fragment.menu.im;

import android.os.Bundle;
import android.widget.CompoundButton;

import cn.jpush.im.android.api.JMessageClient;

import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppState;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;

public class MessageSetFragment extends BaseSetFragment {


    public static MessageSetFragment newInstance() {
        Bundle args = new Bundle();

        MessageSetFragment fragment = new MessageSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    /**
     * position picks both the UserData field and the type sent to the server: 0 thread, 1 system,
     * 2 suipai, 3 friend, 4 money. For example, position 3 with status 0 sets
     * friendMessageSoundRemindStatus to 0 and posts type friend, num 0.
     */
    public void setMessageSoundRemind(int position, int status) {
        String action = null;
        UserData userInfo = AppState.getUserData();
        switch (position) {
            case 0:
                userInfo.threadMessageSoundRemindStatus = status;
                action = "thread";
                break;
            case 1:
                userInfo.systemMessageSoundRemindStatus = status;
                action = "system";
                break;
            case 2:
                userInfo.suipaiMessageSoundRemindStatus = status;
                action = "suipai";
                break;
            case 3:
                userInfo.friendMessageSoundRemindStatus = status;
                action = "friend";
                break;
            case 4:
                userInfo.moneyMessageSoundRemindStatus = status;
                action = "money";
                break;
        }
        // For any other position, action stays null and no field changes, but the request is still
        // sent; bindUntilDestroyView ends the subscription with the view.
        ApiClient.getApi().post("user", "updateMessageRemindStatus", RequestParams.buildParams("type", action, "num", String.valueOf(status)))
                .compose(bindUntilDestroyView()).compose(RxSchedulers.mainThread())
                .doOnNext(new ContextResultConsumer(getActivity()) {
                    public void onResult(Result result) throws Exception {
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        onResult((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber());
        // Saved as soon as the request is started, without waiting for the reply.
        LoginChecker.saveUserData(userInfo, 2);
    }

    /**
     * Stores 1 or 0 in imJiGuangRemindStatus, posts the same value and saves the user data, again
     * without waiting for the reply.
     */
    public void setImRemind(boolean status) {

        UserData userInfo = AppState.getUserData();
        userInfo.imJiGuangRemindStatus = status ? 1 : 0;
        ApiClient.getApi().post("user", "updateImRemindStatus", RequestParams.buildParams("num", status ? "1" : "0"))
                .compose(bindUntilDestroyView()).compose(RxSchedulers.mainThread())
                .doOnNext(new ContextResultConsumer(getActivity()) {
                    public void onResult(Result result) throws Exception {
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        onResult((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber());
        LoginChecker.saveUserData(userInfo, 2);
    }

    @Override
    protected void initViews() {
        super.initViews();
        UserData userInfo = AppState.getUserData();
        // Without user data the screen closes before any switch is added.
        if (userInfo == null) {
            getActivity().finish();
            return;
        }
        settings.add(createSwitchItem("", userInfo.threadMessageSoundRemindStatus == 1, true));
        settings.add(createSwitchItem("", userInfo.systemMessageSoundRemindStatus == 1, true));
        settings.add(createSwitchItem("", userInfo.suipaiMessageSoundRemindStatus == 1, true));
        settings.add(createSwitchItem("", userInfo.friendMessageSoundRemindStatus == 1, true));
        settings.add(createSwitchItem("", userInfo.moneyMessageSoundRemindStatus == 1, true));
        settings.add(createSwitchItem("", userInfo.imJiGuangRemindStatus == 1, false));
        recyclerHelper.notifyDataSetChanged();
        recyclerHelper.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The changed item is found through the SystemSet in the switch's tag and its
                // index in the list, not through the switch itself.
                SystemSet item = (SystemSet) buttonView.getTag();
                int index = indexOfItem(item);
                switch (index) {
                    case 0:
                        setMessageSoundRemind(index, isChecked ? 1 : 0);
                        break;
                    case 1:
                        setMessageSoundRemind(index, isChecked ? 1 : 0);
                        break;
                    case 2:
                        setMessageSoundRemind(index, isChecked ? 1 : 0);
                        break;
                    case 3:
                        setMessageSoundRemind(index, isChecked ? 1 : 0);

                        break;
                    case 4:
                        setMessageSoundRemind(index, isChecked ? 1 : 0);
                        break;
                    // The server value is updated first; then, only for a logged-in user,
                    // JMessageClient's notification flag is set to 5 when on and 4 when off.
                    case 5:
                        setImRemind(isChecked);
                        if (LoginChecker.checkLogin(getActivity(),true)){
                            if (isChecked) {
                                JMessageClient.setNotificationFlag(5);
                            } else {
                                JMessageClient.setNotificationFlag(4);
                            }
                        }
                        break;
                }
            }
        });
    }
}
