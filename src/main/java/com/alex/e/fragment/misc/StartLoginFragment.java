/*
 * Welcome screen that offers login, registration or browsing without an account, then sends the
 * user on to the main screen. initViews makes sure a launcher shortcut exists and picks one of two
 * animated welcome images and text sets based on AppConfig2.isMainApp. Login is started with
 * request code 10001 and registration with 4321. onActivityResult moves on to main when login
 * leaves the user identified or when registration returns RESULT_OK, and it opens login when
 * registration returns 1002. Browsing without an account calls the hosting StartActivity directly.
 */
package com.alex.e.fragment.misc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppState;
import com.bumptech.glide.Glide;

/**
 * 启动页
 */

public class StartLoginFragment extends BaseFragment {

    @BindView(R.id.startGif)
    ImageView mImageView;

    @BindView(R.id.dot1)
    ImageView mDot1;

    @BindView(R.id.dot2)
    ImageView mDot2;

    @BindView(R.id.tv_app)
    TextView tv_app;
    @BindView(R.id.tv_txt1)
    TextView tv_txt1;
    @BindView(R.id.tv_txt2)
    TextView tv_txt2;


    /**
     * Works in either host. Inside StartActivity it defers to goToMain; anywhere else it starts
     * MainActivity with CLEAR_TOP and finishes the current activity, so Back does not return here.
     */
    private void navigateToMain() {
        if (getActivity() instanceof StartActivity) {
            ((StartActivity) getActivity()).goToMain();
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MainActivity.class);
            // 关闭所有其他的Activity
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // 关闭此Activity
            getActivity().finish();
        }
    }

    /**
     * Unlike navigateToMain, this requires the host activity to be a StartActivity, since the cast
     * is unchecked.
     */
    private void finishStartFlow() {
        ((StartActivity) getActivity()).goToMain();
    }


    @Override
    protected void initViews() {
        // Creates the launcher shortcut once; later launches find it and skip this step.
        if (!AppHelper.hasShortcut()) {
            AppHelper.createShortcut(getContext());
        }

        mDot1.setColorFilter(Color.BLACK);
        mDot2.setColorFilter(Color.BLACK);
        // The main app shows its welcome GIF with both dots. Otherwise the two text lines are
        // replaced, and the second dot and the app name are hidden.
        if (AppConfig2.isMainApp) {
            // The placeholder is the same drawable, so a still frame shows while the GIF loads;
            // dontAnimate skips Glide's transition.
            Glide.with(this).load(R.drawable.welcome).asGif().
                    placeholder(R.drawable.welcome).dontAnimate().into(mImageView);
        } else {
            tv_txt1.setText("生活在上虞");
            tv_txt2.setText("爱上虞生活");

            mDot2.setVisibility(View.GONE);
            tv_app.setVisibility(View.GONE);

            Glide.with(this).load(R.drawable.welcome2).asGif().
                    placeholder(R.drawable.welcome2).dontAnimate().into(mImageView);
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_no_user_info;
    }

    @Override
    public void onEvent(Result event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("sty", "1 " + (requestCode == 10001) + " 2 " + (AppState.isUserIdentified()) + " 3 " + resultCode);

        // Login success is judged by AppState rather than resultCode, so any return from login
        // with an identified user continues to main.
        if (requestCode == 10001 && AppState.isUserIdentified()) {
            navigateToMain();
        }

        if (requestCode == 4321 && resultCode == Activity.RESULT_OK) {
            finishStartFlow();
        }

        // Result code 1002 from registration sends the user on to login, whose result comes back
        // under 10001.
        if (requestCode == 4321 && resultCode == 1002) {
            startActivityForResult(LoginActivity.newIntent(getContext()), 10001);
        }
    }

    @OnClick({R.id.login, R.id.register,R.id.lookAround})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                startActivityForResult(SimpleActivity.newIntent(getContext(), 38), 4321);
                break;
            case R.id.lookAround:
                finishStartFlow();
                break;
            case R.id.login:
                startActivityForResult(LoginActivity.newIntent(getContext()), 10001);
                break;
        }
    }

}
