/*
 * Notification settings screen with two switches. One turns JPush delivery on or off and stores
 * the choice in preferences. The other sets the JPush IM connection: it saves the status in the
 * user data, sends it to the server and logs in to or out of IM. loadData sets both switches from
 * stored state with their listeners detached, and runs again on return from request code 10001.
 * Two rows open further SimpleActivity screens after a login check.
 */
package com.alex.e.fragment.menu.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppState;
import com.alex.app.util.LogReporter;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.chat.JpushImUtil;

public class JpushSetFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.sc_pushset)
    SwitchCompat scPushset;

    @BindView(R.id.sc_im)
    SwitchCompat scIm;
    @BindView(R.id.fl_black_im)
    FrameLayout flBlackIm;
    public static JpushSetFragment newInstance() {
        Bundle args = new Bundle();

        JpushSetFragment fragment = new JpushSetFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // Listeners are detached while the switches are set from stored state, so setChecked does
        // not fire onCheckedChanged and resend push or IM changes.
        scPushset.setOnCheckedChangeListener(null);
        scIm.setOnCheckedChangeListener(null);
        scPushset.setChecked(PreferenceHelper.isPushEnabled(getContext()));
        // The IM switch is on only when the stored connect status is 1 and the user is identified.
        scIm.setChecked(AppState.getUserData().imJiGuangConnectStatus == 1&& AppState.isUserIdentified());
        scPushset.setOnCheckedChangeListener(this);
        scIm.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jpush_set;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==10001){
            loadData();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sc_pushset:
                // The preference is saved first, then push is stopped or resumed on the
                // application context, and the new state is reported.
                PreferenceHelper.setPushEnabled(getContext(), isChecked);
                if (!isChecked) {
                    JPushInterface.stopPush(getContext().getApplicationContext());
                } else {
                    JPushInterface.resumePush(getContext().getApplicationContext());
                }
                LogReporter.reportPushStatus();
                break;
            case R.id.sc_im:
                // Only for a logged-in user: the 1 or 0 status goes into UserData, is saved
                // through setUserData and sent to the server, and then IM logs in or out.
                if (LoginChecker.checkLogin(getActivity(),true)){
                    int status = isChecked ? 1 : 0;
                    AppState.getUserData().imJiGuangConnectStatus =status ;
                    AppState.setUserData(AppState.getUserData());
                    RxSchedulers.applySchedulers(ApiClient.getApi().post("user", "updateImConnectStatus", RequestParams.buildParams("num",String.valueOf(status))));
                    if (isChecked){
                        JpushImUtil.loginJIM();
                    }else{
                        JpushImUtil.logout(true);
                    }
                }
                break;

        }
    }

    /**
     * fl_pushset and fl_im are bound to this method but have no case, so clicks on them do nothing
     * here.
     */
    @OnClick({R.id.fl_pushset, R.id.fl_im, R.id.fl_sound, R.id.fl_black_im})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_sound:
                if (LoginChecker.checkLogin(getActivity(),true))
                startActivity(SimpleActivity.newIntent(getActivity(), 86));
                break;
            case R.id.fl_black_im:
                if (LoginChecker.checkLogin(getActivity(),true))
                startActivity(SimpleActivity.newIntent(getActivity(), 61));
                break;
        }
    }
}
