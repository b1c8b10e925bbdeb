/*
 * Shows a titled screen that hosts a LoginFragment and passes string signals and header clicks
 * between the screen and that fragment. newIntent builds the launch intent and can carry an int
 * mode under key "0". When the mode is 1, onCreate presets result code 1121 before showing the
 * fragment. Strings received through onStringResult can replace that result with RESULT_OK or
 * close the screen. Clicks on the title, left and right header views are forwarded to the current
 * fragment.
 */
package com.alex.e.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.user.LoginFragment;

public class LoginActivity extends BaseActivity implements BaseFragment.FragmentListener{

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
    /**
     * The mode is stored under key "0", and onCreate reads it back with a default of 0. Only the
     * value 1 changes behaviour there.
     */
    public static Intent newIntent(Context context, int mode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("0", mode);
        return intent;
    }
    private int mode;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right2)
    TextView right2;
    @BindView(R.id.right)
    ImageView right;
    @Override
    public void onFragCallback(FragCallback fragCallback) {

    }


    @Override
    public void onStringResult(String result) {
        // "setResult" and "RESULT_OK" both set RESULT_OK, which replaces the 1121 preset in mode
        // 1. Any other string, including "finish" for the result, leaves the result as it was.
        switch (result){
            case "setResult":
            case "RESULT_OK":
                setResult(Activity.RESULT_OK);
                break;
            case "finish":
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.right,R.id.left,R.id.title})
    public void onClick(View view) {
        // Right maps to onPreDestroy, left to finishActivity and title to onFragmentDismiss. Each
        // branch does nothing when no fragment is set.
        switch (view.getId()){
            case R.id.right:
                if (getFragment()!=null){
                    getFragment().onPreDestroy();
                }
                break;
            case R.id.left:
                if (getFragment()!=null){
                    getFragment().finishActivity();
                }
                break;
            case R.id.title:
                if (getFragment()!=null){
                    getFragment().onFragmentDismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment);
        // bind looks up the views in the layout set just above, so it must follow setContentView.
        // title is used right after this.
        ButterKnife.bind(this);
        // mode 1: the login page was opened for a result
        mode=getIntent().getIntExtra("0",0);
        if (mode==1){
            // 1121 remains the result unless onStringResult later sets RESULT_OK.
            setResult(1121);
        }
        title.setText("登录");

        setFragment(new LoginFragment());
        replaceFragment();
    }
}
