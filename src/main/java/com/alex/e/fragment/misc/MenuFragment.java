/*
 * Shows the side menu: a header with the signed-in user's avatar, name, gender icon, group,
 * signature and three counts, or a login prompt when nobody is signed in, above a RecyclerView of
 * menu entries. initViews sets up the list and sends item taps to openMenuItem, which picks a
 * destination by the entry's label, while header taps go through onViewClicked. loadData fills the
 * header once and sets loaded2, after which each onResume and each refresh call redraws it from
 * AppState. Most destinations first require AppState.isUserIdentified() and otherwise call
 * goToLogin, and each tap handler starts at most one activity.
 */
package com.alex.e.fragment.misc;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.list.MainMenuAdapter;
import com.alex.e.base.MainActivityFragment;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.user.UserData;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.AppState;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ThreadListBuilder;
import com.alex.e.view.CustomItemAnimator;
import com.flyco.roundview.RoundFrameLayout;

public class MenuFragment extends MainActivityFragment {

    @BindView(R.id.lv_menu)
    RecyclerView mLvMenu;
    @BindView(R.id.iv_icon)
    RoundedImageView ivIcon;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_honor)
    TextView tvHonor;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_thread)
    TextView tvThread;
    @BindView(R.id.ll_threads)
    LinearLayout llThreads;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_moneys)
    LinearLayout llMoneys;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.ll_friends)
    LinearLayout llFriends;
    @BindView(R.id.ll_login_yes)
    LinearLayout llLoginYes;
    @BindView(R.id.fl_login_icon)
    RoundFrameLayout flLoginIcon;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_login_honor)
    TextView tvLoginHonor;
    @BindView(R.id.ll_login_no)
    LinearLayout llLoginNo;
    @BindView(R.id.fl_background)
    FrameLayout flBackground;

    private MainMenuAdapter adapter;
    /**
     * Set by loadData; until then onResume does not call refresh.
     */
    private boolean loaded2;

    /**
     * Looks up the tapped entry by its adapter position and matches on its display label, so an
     * entry opens something only when its label equals one of the case strings exactly; any other
     * label leaves intent null and nothing happens. item.name must not be null, because a switch
     * on a null String throws NullPointerException.
     */
    private void openMenuItem(int position) {
        ResBean item = (ResBean) adapter.getData().get(position);
        Intent intent = null;
        switch (item.name) {
            case "我的帖子":
                // Login-gated entries call goToLogin and leave intent null, so the final
                // startActivity is skipped.
                if (!AppState.isUserIdentified()) {
                    goToLogin();
                } else {
                    intent = SimpleActivity.newIntent(getContext(), 34);
                }
                break;
            case "我的收藏":
                if (!AppState.isUserIdentified()) {
                    goToLogin();
                } else {
                    intent =  SimpleActivity.newIntent(getContext(), 65);
                }
                break;
            case "金币商城":
                intent = WebViewActivity.createIntent(getContext(), GlobalConfig.getGcoinMallUrl());
                break;
            // No identity check is made here; the profile is opened for whatever
            // LoginChecker.getUid() returns.
            case "我的主页":
                intent =  PersonalCenterActivity.newIntent(getContext(), LoginChecker.getUid());
                break;
            case "任务中心":
                if (!AppState.isUserIdentified()) {
                    goToLogin();
                } else {
                    intent = WebViewActivity.createIntent(getContext(), GlobalConfig.getTaskCenterUrl());
                }
                break;
            case "我的社交":
                if (!AppState.isUserIdentified()) {
                    goToLogin();
                } else {
                    intent = SimpleActivity.newIntent(getContext(), 70);
                }
                break;
            case "我的设置":
                // Started for a result with request code 11112 rather than through intent, so the
                // reply comes back through onActivityResult; intent stays null and nothing else
                // starts.
                startActivityForResult(SimpleActivity.newIntent(getContext(), 47), 11112);

            }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void updateUserInfo() {
        int screenHeight = ScreenUtils.getScreenHeight();
        // Top padding is one eighth of the screen height, truncated: a 1920 px screen gives 1920 *
        // 0.25 / 2 = 240 px, while each side gets 24 dp.
        int paddingTop = (int) (screenHeight * 0.25 / 2);
        flBackground.setPadding(ScreenUtils.dpToPx(24), paddingTop, ScreenUtils.dpToPx(24), 0);

        // The filled header needs both identity and login; if either is false the login prompt is
        // shown and the user fields keep whatever they last held, hidden.
        if (AppState.isUserIdentified() && AppState.isLoggedIn()) {
            llLoginYes.setVisibility(View.VISIBLE);
            llLoginNo.setVisibility(View.GONE);
            UserData userData = AppState.getUserData();
            // ic_no_login_self is passed as the fallback image for the avatar load.
            ImageUtils.loadCachedImage(userData.bbsUserIcon, ivIcon, R.drawable.ic_no_login_self);
            tvName.setText(userData.bbsUserName);
            String sex = userData.bbsUserGender;
            // The gender icon appears only for the two exact gender strings; any other value, null
            // included, hides it.
            if ("男".equals(sex)) {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.drawable.ic_weibo_man);
            } else if ("女".equals(sex)) {
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.drawable.ic_weibo_woman);
            } else {
                ivSex.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userData.groupName)) {
                tvGroup.setVisibility(View.VISIBLE);
                tvGroup.setText(userData.groupName);
            } else {
                tvGroup.setVisibility(View.GONE);
            }
            // tvHonor always gets some text, a placeholder when the signature is empty, because it
            // is also a tap target in onViewClicked.
            if (!TextUtils.isEmpty(userData.bbsUserHonor)) {
                tvHonor.setText(userData.bbsUserHonor);
            } else {
                tvHonor.setText("编辑个性签名");
            }
            // All three counts go through ThreadListBuilder.formatCount rather than being shown
            // raw.
            tvThread.setText(ThreadListBuilder.formatCount(userData.threadAllTotalNum));
            tvMoney.setText(ThreadListBuilder.formatCount(userData.goldCoinTotalNum));
            tvFriend.setText(ThreadListBuilder.formatCount(userData.friendTotalNum));
        } else {
            llLoginYes.setVisibility(View.GONE);
            llLoginNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        // adapter is created here and used by openMenuItem and refresh, so neither may run before
        // initViews.
        adapter = new MainMenuAdapter();
        mLvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        mLvMenu.setHasFixedSize(true);
        mLvMenu.setItemAnimator(new CustomItemAnimator());
        adapter.bindToRecyclerView(mLvMenu);
        // EmptyItemListener's own onItemClick runs first, then the position is mapped to a
        // destination.
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                openMenuItem(position);
            }
        });
    }

    @Override
    protected void loadData() {
        updateUserInfo();
        loaded2 = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_menu;
    }

    @Override
    public void onReload() {
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded2) {
            refresh();
        }
    }

    /**
     * All eight listed views are routed here by the click bindings; name, avatar and signature
     * share one destination.
     */
    @OnClick({R.id.tv_name, R.id.iv_icon, R.id.ll_threads, R.id.ll_moneys, R.id.ll_friends, R.id.ll_login_no, R.id.tv_honor, R.id.tv_group})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_name:
            case R.id.iv_icon:
            case R.id.tv_honor:
                if (!AppState.isUserIdentified()) {
                    goToLogin();
                } else {
                    intent = SimpleActivity.newIntent(getContext(), 29);
                }
                break;
            case R.id.tv_group:
                // The group page URL is read from the global settings on each tap, with no login
                // check.
                String group_detail_url = GlobalConfig.getGlobalSetting().user.group_detail_url;
                intent = WebViewActivity.createIntent(getContext(), group_detail_url);
                break;
            case R.id.ll_threads:
                if (!AppState.isUserIdentified()) {
                    goToLogin();
                } else {
                    intent =  SimpleActivity.newIntent(getContext(), 34);
                }
                break;
            case R.id.ll_moneys:
                intent = WebViewActivity.createIntent(getContext(), GlobalConfig.getGcoinMallUrl());
                break;
            case R.id.ll_friends:
                if (!AppState.isUserIdentified()) {
                    goToLogin();
                } else {
                    intent = SimpleActivity.newIntent(getContext(), 70);
                }
                break;
            case R.id.ll_login_no:
                // The login prompt starts its screen for a result with request code 10001 instead
                // of through intent.
                startActivityForResult(SimpleActivity.newIntent(getContext(), 41), 10001);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 刷新用户信息
     */
    @Override
    public void refresh() {
        // Base refresh first, then the header, then the adapter's ensureRecyclerView; adapter must
        // already exist from initViews.
        super.refresh();
        updateUserInfo();
        adapter.ensureRecyclerView();
    }

}
