/*
 * Hosts one full-screen fragment picked by an integer page type. newIntent stores the type under
 * "0" and a NoTopBarBean under "p". onCreate builds LongImageFragment for 3, WeiboVideoFragment
 * for 4 and BbsTabFragment for 34. Any other type leaves no fragment set, and the activity
 * finishes at once; otherwise replaceFragment shows the chosen one.
 */
package com.alex.e.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.other.NoTopBarBean;
import com.alex.e.fragment.bbs.LongImageFragment;
import com.alex.e.fragment.menu.BbsTabFragment;
import com.alex.e.fragment.weibo.WeiboVideoFragment;

public class NoTopBarActivity extends BaseActivity implements BaseFragment.FragmentListener {
    @BindView(R.id.noTopBarRoot)
    CoordinatorLayout mNoTopBarRoot;
    private NoTopBarBean bean;
    private int pageType;

    public static Intent newIntent(int type, Context context, NoTopBarBean bean) {
        Intent intent = new Intent(context, NoTopBarActivity.class);
        intent.putExtra("0", type);
        intent.putExtra("p", bean);
        return intent;
    }

    /**
     * The fragment callbacks are accepted but do nothing here.
     */
    @Override
    public void onFragCallback(FragCallback callback) {

    }

    @Override
    public void onStringResult(String result) {

    }

    /**
     * The fade in and fade out transition is applied only when the screen is not in full-screen
     * mode.
     */
    @Override
    protected void finishAnimation() {
        if (!isFullScreen())
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disInitialSwipeBack();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageType = intent.getIntExtra("0", 0);
        bean = intent.getParcelableExtra("p");
        setContentView(R.layout.layout_single_fragment);
        ButterKnife.bind(this);
        // Turning this off lets the content draw under the system bars instead of being padded
        // away from them.
        mNoTopBarRoot.setFitsSystemWindows(false);
        // Types 3 and 4 read strings from the bean, so they need a non-null "p" extra; type 34
        // ignores the bean.
        switch (pageType) {
            case 3:
                setFragment(LongImageFragment.newInstance(bean.stringValue1));
                break;
            case 4:
                setFragment(WeiboVideoFragment.newInstance(bean.stringValue1, bean.stringValue2));
                break;
            case 34:
                setFragment(BbsTabFragment.newInstance());
                break;
        }
        if (getFragment() == null)
            finish();
        else
            replaceFragment();
    }
}
