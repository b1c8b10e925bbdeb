/*
 * Reuses the password-edit layout. The trimmed entry must be at least 2 characters long before
 * next submits it through LoginPresenter.login, together with the stored user's bbsUserName. The
 * submitted value is kept in submittedNickname. A successful onResult opens ChangePasswordFragment
 * with that value as its old-password argument, and a failure shows the message in a dialog. The
 * presenter comes from newNicknamePresenter through createPresenter.
 */
package com.alex.e.fragment.user;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;

import com.alex.e.R;
import com.alex.e.bean.user.UserData;
import com.alex.e.binding.ActivityUserPasswordEditBinding;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.LoginPresenter;
import com.alex.e.ui.base.BaseBindingFragment;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;

public class NicknameEditFragment extends BaseBindingFragment implements LoginView {

    /**
     * Tracks the button colour: true only after updateButtonState has seen 2 or more trimmed
     * characters.
     */
    private boolean submitEnabled = false;

    /**
     * Null until submitNickname first runs.
     */
    private String submittedNickname;

    @Override
    protected void initViews() {
        ((ActivityUserPasswordEditBinding) binding).oldPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateButtonState();
            }
        });
        ((ActivityUserPasswordEditBinding) binding).nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitEnabled) {
                    submitNickname();
                }
            }
        });
    }

    private void updateButtonState() {
        // Trimmed length is compared with 2: "ab" enables the button, "a" does not.
        if (((ActivityUserPasswordEditBinding) binding).oldPasswordEdit.getText().toString().trim().length() >= 2) {
            submitEnabled = true;
            ((ActivityUserPasswordEditBinding) binding).nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
        } else {
            submitEnabled = false;
            ((ActivityUserPasswordEditBinding) binding).nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_bb));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_password_edit;
    }

    @Override
    protected void loadData() {

    }


    private void submitNickname() {
        // AppState.getUserData must return a user here, since its bbsUserName is dereferenced as
        // the first login argument.
        UserData userData = AppState.getUserData();
        String newNickname = ((ActivityUserPasswordEditBinding) binding).oldPasswordEdit.getText().toString().trim();
        submittedNickname = newNickname;
        ((LoginPresenter) presenter).login(userData.bbsUserName, newNickname);
    }

    @Override
    public void onResult(int what, boolean success, String msg) {
        if (success) {
            // The value that was submitted is passed on, not the field's current text.
            openFragment(ChangePasswordFragment.newInstance(submittedNickname));
        } else {
            DialogUtils.showMessage(getActivity(), msg);
        }
    }

    protected LoginPresenter newNicknamePresenter() {
        return new LoginPresenter(this);
    }


    @Override
    protected HostViewPresenter createPresenter() {
        // Delegates to newNicknamePresenter, which passes this fragment as the LoginView that
        // receives onResult.
        return newNicknamePresenter();
    }
}
