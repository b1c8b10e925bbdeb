/*
 * Final registration step. It reads the phone, code and invite code from its arguments and submits
 * them with the trimmed password through RegisterPresenter.register, handling the reply in
 * onResult. Success parses the reply as UserData, records the login through LoginChecker and
 * reports "RESULT_OK" to the hosting activity. A failure with action 4 shows a dialog whose first
 * button finishes the activity and starts SimpleActivity page 38. Other failures show the message.
 */
package com.alex.app.fragment.user.account;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.user.UserData;
import com.alex.e.binding.FragmentRegisterSetPswBinding;
import com.alex.e.fragment.user.account.register.BaseSetPasswordFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.RegisterPresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LoginChecker;

public class RegisterStep3Fragment extends BaseSetPasswordFragment implements LoginView {

    /**
     * Keys are not in parameter order: phone is stored under "1" and code under "0", and initViews
     * reads them back with the same mapping.
     */
    public static RegisterStep3Fragment newInstance(String phone, String code, String inviteCode) {
        Bundle args = new Bundle();
        args.putString("1", phone);
        args.putString("0", code);
        args.putString("2", inviteCode);
        RegisterStep3Fragment fragment = new RegisterStep3Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResult(int what, boolean success, String msg) {
        if (!success) {
            if (what == 4) {
                DialogUtils.showOptionalDialog(getActivity(), "提示", msg, "知道了", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                                startActivityForResult(SimpleActivity.newIntent(getContext(), 38), 4321);
                            }
                        }, null, false);
            } else
                showMessage(msg);
        } else {
            UserData userData = JsonUtil.parseObject(msg, UserData.class);
            LoginChecker.onLogin(userData, 0);
            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback("RESULT_OK"));
        }
    }

    private String phone;
    private String code;
    /**
     * The "0" default is overwritten in initViews by argument "2", which is null if none was
     * stored under that key.
     */
    private String inviteCode = "0";

    @Override
    protected void initViews() {
        // The fields are filled before super.initViews, so the parent's setup already sees phone,
        // code and inviteCode.
        Bundle bundle = getArguments();
        phone = bundle.getString("1");
        code = bundle.getString("0");
        inviteCode = bundle.getString("2");
        super.initViews();
        showTitleError("注册(3/3)");
    }

    @Override
    protected void onNextClicked() {
        String password = ((FragmentRegisterSetPswBinding) binding).passwordEdit.getText().toString().trim();
        ((RegisterPresenter) presenter).register(code, phone, password, inviteCode);
    }

    protected RegisterPresenter updatePasswordButton() {
        return new RegisterPresenter(this);
    }


    @Override
    protected HostViewPresenter createPresenter() {
        return updatePasswordButton();
    }
}
