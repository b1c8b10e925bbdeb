/*
 * Fragment base for pages inside MainActivity. onCreate casts the host to MainActivity, which
 * throws for any other host. Activity results are handed to that activity's
 * dispatchActivityResult, and login opens with request code 10001, the same code
 * BaseFragment.doLoginByActivity uses.
 */
package com.alex.e.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.user.LoginActivity;

public abstract class MainActivityFragment extends BaseFragment {

    protected MainActivity mainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    protected void onActivityResult2(int requestCode, int result, Intent data) {
        if (mainActivity != null) {
            mainActivity.dispatchActivityResult(requestCode, result, data);
        }
    }

    protected void goToLogin() {
        startActivityForResult(LoginActivity.newIntent(getContext()), 10001);
    }

    public void onReload() {

    }


}
