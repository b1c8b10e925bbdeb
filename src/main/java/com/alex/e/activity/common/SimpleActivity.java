/*
 * Hosts many different screens inside one activity, choosing the fragment, the title text and the
 * top-bar buttons from an integer page type carried in the launching intent. The static newIntent
 * factories write the page type and optional arguments under short keys ("0" to "5" and "p").
 * onCreate reads those keys back into fields, passes the chosen fragment to setFragment and then
 * calls replaceFragment. Top-bar clicks, back presses and activity results are forwarded to the
 * fragment returned by getFragment. Fragments report back through onFragCallback and
 * onStringResult, which turn their values into this activity's result and often finish it, reusing
 * one lazily created resultIntent across calls.
 */
package com.alex.e.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.app.fragment.menu.notice.ShowSetFragment;
import com.alex.app.fragment.menu.notice.FriendRequestFragment;
import com.alex.app.fragment.menu.notice.LetterListFragment;
import com.alex.app.fragment.menu.notice.PrivacySettingsFragment;
import com.alex.app.fragment.menu.notice.SystemNoticeFragment;
import com.alex.app.fragment.menu.notice.ThreadReplyNoticeFragment;
import com.alex.app.fragment.user.account.EmailBindFragment;
import com.alex.app.fragment.user.account.ForgotPasswordFragment;
import com.alex.app.fragment.user.account.PhoneInputFragment;
import com.alex.app.fragment.user.account.RegisterStep1Fragment;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.home.HomeOriginal;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.fragment.bbs.CommunityNotificationDetailFragment;
import com.alex.e.fragment.bbs.DashangFragment;
import com.alex.e.fragment.bbs.DeleteThreadFragment;
import com.alex.e.fragment.bbs.ForumFragment;
import com.alex.e.fragment.bbs.ForumInfoFragment;
import com.alex.e.fragment.bbs.ForumThreadListFragment;
import com.alex.e.fragment.bbs.MergeThreadFragment;
import com.alex.e.fragment.bbs.MsgDetailFragment;
import com.alex.e.fragment.bbs.MyThreadListFragment;
import com.alex.e.fragment.bbs.PingListFragment;
import com.alex.e.fragment.bbs.PushTopicFragment;
import com.alex.e.fragment.bbs.RewardAddFragment;
import com.alex.e.fragment.bbs.RewardEndFragment;
import com.alex.e.fragment.bbs.ShieldFragment;
import com.alex.e.fragment.bbs.SinkTopicFragment;
import com.alex.e.fragment.bbs.ThreadDetailDebatelistFragment;
import com.alex.e.fragment.bbs.ThreadDetailPollistFragment;
import com.alex.e.fragment.bbs.ThreadPublishFourmFragment;
import com.alex.e.fragment.bbs.ThreadReportFragment;
import com.alex.e.fragment.bbs.UserPostsFragment;
import com.alex.e.fragment.bbs.UserThreadsFragment;
import com.alex.e.fragment.chat.BlackListFragment;
import com.alex.e.fragment.chat.ChatMyFriendFragment;
import com.alex.e.fragment.chat.NearbyFriendFragment;
import com.alex.e.fragment.chat.SearchUserFragment;
import com.alex.e.fragment.home.HomeMenuFragment;
import com.alex.e.fragment.home.HomeSubscribeFragment;
import com.alex.e.fragment.home.OriginalArticleFragment;
import com.alex.e.fragment.home.WechatFragment;
import com.alex.e.fragment.home.WechatSubFragment;
import com.alex.e.fragment.life.BicycleFragment;
import com.alex.e.fragment.life.UrlReportFragment;
import com.alex.e.fragment.life.ZxingResultFragment;
import com.alex.e.fragment.live.LiveAdvanceListFragment;
import com.alex.e.fragment.menu.BbsTabFragment;
import com.alex.e.fragment.menu.MenuNoticeFragment;
import com.alex.e.fragment.menu.MoneyNoticeFragment;
import com.alex.e.fragment.menu.MySocialListFragment;
import com.alex.e.fragment.menu.MySocialTabFragment;
import com.alex.e.fragment.menu.MySocialTagFragment;
import com.alex.e.fragment.menu.RealLetterFragment;
import com.alex.e.fragment.menu.SignFragment;
import com.alex.e.fragment.menu.SystemSetNewFragment;
import com.alex.e.fragment.menu.im.JpushSetFragment;
import com.alex.e.fragment.menu.im.MessageSetFragment;
import com.alex.e.fragment.misc.LocationSelectFragment;
import com.alex.e.fragment.misc.ViewpagerAnimationFragment;
import com.alex.e.fragment.user.AccountManagerFragment;
import com.alex.e.fragment.user.FeedbackFragment;
import com.alex.e.fragment.user.NicknameEditFragment;
import com.alex.e.fragment.user.UserInfoAddTagFragment;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.e.fragment.user.UserInfoSettingFragment;
import com.alex.e.fragment.user.UserInfoTagFragment;
import com.alex.e.fragment.user.UserTaskFragment;
import com.alex.e.fragment.weibo.AllTopicFragment;
import com.alex.e.fragment.weibo.LatestWeiboFragment;
import com.alex.e.fragment.weibo.LocationPickerFragment;
import com.alex.e.fragment.weibo.SelectTopicFragment;
import com.alex.e.fragment.weibo.UserAtFragment;
import com.alex.e.fragment.weibo.VideoPreviewFragment;
import com.alex.e.fragment.weibo.WeiboDetailFragment;
import com.alex.e.fragment.weibo.WeiboNoticeFragment;
import com.alex.e.fragment.weibo.WeiboReportFragment;
import com.alex.e.fragment.weibo.WeiboSubscribeFragment;
import com.alex.e.lab.LabFragment;
import com.alex.e.lab.SomeImagesFragment;
import com.alex.e.thirdparty.jpushim.fragment.ConversationListFragment;
import com.alex.e.ui.impl.ReportFragment;

import java.util.ArrayList;

/**
 * @类说明  通用的Fragment容器Activity，以pageType区分要显示的页面
 */

public class SimpleActivity extends BaseActivity implements BaseFragment.FragmentListener {

    /**
     * Top-bar views bound by ButterKnife.bind in onCreate; they stay null until that call, so no
     * helper below that touches them may run earlier.
     */
    @BindView(R.id.left)
    ImageView mLeft;
    @BindView(R.id.right)
    ImageView mRight;
    @BindView(R.id.right2)
    TextView mRight2;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.top_bar_parent)
    RelativeLayout mTopBarParent;
    /**
     * Hidden together with the bar by hideTopBar; pageType 36 hides only the bar and leaves this
     * line visible.
     */
    @BindView(R.id.divider)
    View divider;
    /**
     * Not used by this class itself; fragments reach it through getPx1.
     */
    @BindView(R.id.px1)
    View px1;

    /**
     * Selects the screen in onCreate and the result handling in onFragCallback; read from extra
     * "0", and it defaults to 0 when absent, which selects the BicycleFragment page.
     */
    private int pageType;
    /**
     * Read from extras "1", "2" and "5"; the factories skip empty strings for the first two, so an
     * empty argument arrives as null rather than "". extraText is passed on only by pageType 75.
     */
    private String firstArg, secondArg, extraText;
    /**
     * Extra "3"; null whenever the caller passed a null or empty list, because newIntentWithList
     * omits the key then.
     */
    private ArrayList<String> stringListExtra;
    /**
     * Extra "p"; several page types cast it to a concrete bean class, so the caller must pass an
     * instance of the class that page expects.
     */
    private Parcelable parcelExtra;
    /**
     * Extra "4"; -1 when not supplied, since only newIntentWithListAndInt and the factories built
     * on it write this key.
     */
    private int intExtra;
    /**
     * Created by the first callback that needs it and reused afterwards, so extras put by earlier
     * callbacks stay on it unless a later one writes the same key.
     */
    private Intent resultIntent;
    /**
     * Starts at 0 and is flipped by every "setResult" string callback in onStringResult.
     */
    private int toggleState;

    /**
     * Base of every factory below: it writes only the page type under "0", and each other factory
     * chains through it and adds keys, so all of them share the key scheme that onCreate reads.
     */
    public static Intent newIntent(Context context, int pageType) {
        Intent intent = new Intent(context, SimpleActivity.class);
        intent.putExtra("0", pageType);
        return intent;
    }

    /**
     * The bean is stored under "p" even when null, and onCreate then reads null back into
     * parcelExtra.
     */
    public static Intent newIntentWithParcel(Context context, int pageType, Parcelable bean) {
        Intent intent = newIntent(context, pageType);
        intent.putExtra("p", bean);
        return intent;
    }

    /**
     * Each string is stored only when non-empty; for example firstArg "12" with secondArg ""
     * yields extras "0" and "1" only, and onCreate then sees secondArg as null.
     */
    public static Intent newIntentWithStrings(Context context, int pageType, String firstArg, String secondArg) {
        Intent intent = newIntent(context, pageType);
        if (!TextUtils.isEmpty(firstArg)) {
            intent.putExtra("1", firstArg);
        }
        if (!TextUtils.isEmpty(secondArg)) {
            intent.putExtra("2", secondArg);
        }
        return intent;
    }

    /**
     * Applies the same empty-string rule as newIntentWithStrings, but writes the parcelable under
     * "p" unconditionally.
     */
    public static Intent newIntentWithStringsAndParcel(Context context, int pageType, String firstArg, String secondArg, Parcelable parcelable) {
        Intent intent = newIntent(context, pageType);
        if (!TextUtils.isEmpty(firstArg)) {
            intent.putExtra("1", firstArg);
        }
        if (!TextUtils.isEmpty(secondArg)) {
            intent.putExtra("2", secondArg);
        }
        intent.putExtra("p", parcelable);
        return intent;
    }

    /**
     * Adds the list under "3" only when ListUtil reports it non-empty, on top of the string rules
     * of newIntentWithStrings.
     */
    public static Intent newIntentWithList(Context context, int pageType, String firstArg, String secondArg, ArrayList<String> list) {
        Intent intent = newIntentWithStrings(context, pageType, firstArg, secondArg);
        if (!ListUtil.isEmpty(list)) {
            intent.putStringArrayListExtra("3", list);
        }
        return intent;
    }

    /**
     * The int is always written under "4", so a caller passing -1 cannot be told apart in onCreate
     * from one that passed nothing.
     */
    public static Intent newIntentWithListAndInt(Context context, int pageType, String firstArg, String secondArg, ArrayList<String> list, int someNumber) {
        Intent intent = newIntentWithList(context, pageType, firstArg, secondArg, list);
        intent.putExtra("4", someNumber);
        return intent;
    }

    public static Intent newIntentWithListIntParcel(Context context, int pageType, String firstArg, String secondArg, ArrayList<String> list, int someNumber, Parcelable extra) {
        Intent intent = newIntentWithListAndInt(context, pageType, firstArg, secondArg, list, someNumber);
        intent.putExtra("p", extra);
        return intent;
    }

    /**
     * Widest factory, covering keys "0" to "5" and "p"; the text under "5" is written even when
     * null or empty, unlike the two strings under "1" and "2".
     */
    public static Intent newIntentWithAllExtras(Context context, int pageType, String firstArg, String secondArg, ArrayList<String> list, int someNumber, Parcelable extra, String someText) {
        Intent intent = newIntentWithListIntParcel(context, pageType, firstArg, secondArg, list, someNumber, extra);
        intent.putExtra("5", someText);
        return intent;
    }

    /**
     * Called by page types 34 and 70 in onCreate and public for fragments; it removes both the bar
     * and its divider, whereas pageType 36 removes only the bar.
     */
    public void hideTopBar() {
        mTopBarParent.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    @Override
    public void onFragCallback(FragCallback callback) {
        // An intValue of 11 finishes the activity for every page type before the switch runs; any
        // page type not listed below otherwise ignores callbacks.
        LogUtil.logMessage("handleCallbackNew " + callback.intValue);
        if (callback.intValue == 11) {
            finish();
            return;
        } else {
            switch (pageType) {
                // These pages record value1 as RESULT_DATA with RESULT_OK and stay open, so the
                // caller receives the last value posted before the user leaves.
                case 2:
                case 3:
                case 13:
                case 27:
                case 28:
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    resultIntent.putExtra("RESULT_DATA", callback.value1);
                    setResult(RESULT_OK, resultIntent);
                    break;
                // Both checks run in turn: value1 "RESULT_OK" sets a plain OK result and finishes,
                // then a non-negative intValue replaces that result with an intent carrying
                // intValue as RESULT_DATA and value1 as RESULT_DATA2. With intValue -1 and value1
                // "RESULT_OK", only the first branch applies.
                case 7:
                    if (TextUtils.equals(callback.value1, "RESULT_OK")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    if (callback.intValue >= 0) {
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                        }
                        resultIntent.putExtra("RESULT_DATA", callback.intValue);
                        resultIntent.putExtra("RESULT_DATA2", callback.value1);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    break;
                // Mirrors value1 onto the right text button and returns the string list as
                // RESULT_DATA without finishing; an empty list leaves any earlier result in place.
                case 30:
                    if (!TextUtils.isEmpty(callback.value1)) {
                        mRight2.setText(callback.value1);
                    }
                    if (!ListUtil.isEmpty(callback.mStrings)) {
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                        }
                        resultIntent.putExtra("RESULT_DATA", callback.mStrings);
                        setResult(RESULT_OK, resultIntent);
                    }
                    break;
                // Pages 37, 64, 72, 73 and 78 all finish with value1 as RESULT_DATA, but only when
                // value1 is non-empty; an empty value is dropped and the page stays open.
                case 37:
                    if (!TextUtils.isEmpty(callback.value1)) {
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                        }
                        resultIntent.putExtra("RESULT_DATA", callback.value1);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    break;
                // Any non-empty value1 finishes the page with a bare OK result; the text itself is
                // not returned to the caller.
                case 38:
                    if (!TextUtils.isEmpty(callback.value1)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 41:
                case 47:
                    // The callback's intValue is used directly as the result code, so -1 means
                    // RESULT_OK and 0 means RESULT_CANCELED, and the activity stays open.
                    setResult(callback.intValue);
                    break;
                case 64:
                    if (!TextUtils.isEmpty(callback.value1)) {
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                        }
                        resultIntent.putExtra("RESULT_DATA", callback.value1);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    break;
                case 72:
                case 73:
                    if (!TextUtils.isEmpty(callback.value1)) {
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                        }
                        resultIntent.putExtra("RESULT_DATA", callback.value1);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    break;
                case 78:
                    if (!TextUtils.isEmpty(callback.value1)) {
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                        }
                        resultIntent.putExtra("RESULT_DATA", callback.value1);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    break;
                case 79:
                case 81:
                    // value2 is added as RESULT_DATA2 only when non-empty; a value2 stored by an
                    // earlier callback stays on the reused resultIntent.
                    if (!TextUtils.isEmpty(callback.value1)) {
                        if (resultIntent == null) {
                            resultIntent = new Intent();
                        }
                        resultIntent.putExtra("RESULT_DATA", callback.value1);
                        if (!TextUtils.isEmpty(callback.value2)) {
                            resultIntent.putExtra("RESULT_DATA2", callback.value2);
                        }
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                    break;

            }
        }
    }

    /**
     * Handles the three string commands fragments send; any other string falls through the switch
     * and is ignored.
     */
    @Override
    public void onStringResult(String type) {
        switch (type) {
            case "finish":
                if (getActivity() != null) {
                    finish();
                }
                break;
            case "setResult":
                //在0与RESULT_OK(-1)之间来回切换
                toggleState = toggleState != 0 ? 0 : -1;
                // Starting from 0, the first call sets -1 (RESULT_OK), the second 0
                // (RESULT_CANCELED) and the third -1 again, so an even number of calls leaves the
                // result cancelled.
                setResult(toggleState);
                break;
            case "RESULT_OK":
                setResult(RESULT_OK);
                break;
        }
    }

    public void hideRightButtons() {
        mRight2.setVisibility(View.GONE);
        mRight.setVisibility(View.GONE);
    }

    /**
     * Swaps the image button for the text button and wires its click to the fragment's
     * onPreDestroy, the same hook the image button reaches through onClick. The fragment is looked
     * up only when the button is clicked, so branches may call this before or after setFragment.
     */
    public void showRightButton(String text) {
        mRight.setVisibility(View.GONE);
        mRight2.setVisibility(View.VISIBLE);
        mRight2.setText(text);
        mRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragment() != null) {
                    getFragment().onPreDestroy();
                }
            }
        });
    }

    /**
     * These getters let fragments restyle or read the top-bar views after onCreate has bound them.
     */
    public TextView getRightText() {
        return mRight2;
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public ImageView getRightImage() {
        return mRight;
    }

    public View getPx1() {
        return px1;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the current fragment after the framework call; there is no
        // null check here, so this relies on a fragment having been set.
        getFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles the press first: when onBackPressed2 returns true the press is
        // consumed; otherwise, or when there is no fragment, the default back handling runs.
        if (getFragment() != null && getFragment().onBackPressed2()) {
            //doNothing，开始接管事件，所以内页面优先
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Title, left and right image clicks go to separate fragment hooks; the text button has its
     * own listener, set in showRightButton.
     */
    @OnClick({R.id.title, R.id.left, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title:
                if (getFragment() != null) {
                    getFragment().onFragmentDismiss();
                }
                break;
            case R.id.left:
                if (getFragment() != null) {
                    getFragment().finishActivity();
                }
                // pageType 49 commits its fragment directly in onCreate instead of going through
                // setFragment, and here the left button also runs onBackPressed for it.
                if (pageType == 49) {
                    onBackPressed();
                }
                break;
            case R.id.right:
                if (getFragment() != null) {
                    getFragment().onPreDestroy();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment);
        // Must run right after setContentView and before the switch, since almost every branch
        // touches bound views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // All extras are read up front; each branch then uses only the ones its factory wrote,
        // while the rest stay null, or -1 for intExtra.
        pageType = intent.getIntExtra("0", 0);
        firstArg = intent.getStringExtra("1");
        secondArg = intent.getStringExtra("2");
        stringListExtra = intent.getStringArrayListExtra("3");
        parcelExtra = intent.getParcelableExtra("p");
        intExtra = intent.getIntExtra("4", -1);
        extraText = intent.getStringExtra("5");

        // Each branch sets the title, adjusts the top-bar buttons and passes a fragment to
        // setFragment; replaceFragment after the switch installs it.
        switch (pageType) {
            case 0:
                mTitle.setText("公共自行车");
                setFragment(new BicycleFragment());
                break;
            case 2:
                setFragment(new HomeSubscribeFragment());
                mTitle.setText("频道订阅");
                break;
            case 3:
                mTitle.setText("随拍菜单排序");
                setFragment(new WeiboSubscribeFragment());
                break;
            case 4:
                mTitle.setText("随拍举报");
                showRightButton("提交");
                setFragment(WeiboReportFragment.newInstance(firstArg, secondArg));
                break;
            case 5:
                mTitle.setText("网页举报");
                setFragment(UrlReportFragment.newInstance(firstArg, secondArg));
                showRightButton("提交");
                break;
            case 6:
                // An empty or missing secondArg picks the thread title and a non-empty one the
                // reply title; pages 7 and 15 choose their titles the same way.
                if (TextUtils.isEmpty(secondArg)) {
                    mTitle.setText("帖子举报");
                } else {
                    mTitle.setText("帖子回复举报");
                }
                setFragment(ThreadReportFragment.newInstance(firstArg, secondArg));
                showRightButton("提交");
                break;
            case 7:
                if (TextUtils.isEmpty(secondArg)) {
                    mTitle.setText("删除帖子");
                } else {
                    mTitle.setText("删除回复");
                }
                setFragment(DeleteThreadFragment.newInstance(firstArg, secondArg, stringListExtra, intExtra, parcelExtra));
                showRightButton("提交");
                break;
            case 8:
                mTitle.setText("每日任务");
                setFragment(new UserTaskFragment());
                break;
            case 9:
                mTitle.setText("打卡签到");
                setFragment(new SignFragment());
                break;
            case 10:
                mTitle.setText("意见反馈");
                setFragment(FeedbackFragment.newInstance(firstArg));
                showRightButton("提交");
                break;
            case 11:
                mTitle.setText("版块介绍");
                setFragment(ForumInfoFragment.newInstance(firstArg));
                break;
            case 12:
                // The title comes straight from secondArg, so the title shows nothing when the
                // caller omitted it.
                mTitle.setText(secondArg);
                setFragment(ForumThreadListFragment.newExtraList(firstArg));
                break;
            case 13:
                mTitle.setText("所在位置");
                setFragment(LocationPickerFragment.newInstance(parcelExtra));
                break;
            case 14:
                mTitle.setText("我的设置");
                setFragment(new SystemSetNewFragment());
                break;
            case 15:
                if (TextUtils.isEmpty(secondArg)) {
                    mTitle.setText("帖子屏蔽");
                } else {
                    mTitle.setText("回复屏蔽");
                }
                showRightButton("提交");
                // Recolours the text button that showRightButton has just made visible.
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(ShieldFragment.newInstance(firstArg, secondArg, stringListExtra, intExtra));
                break;
            case 17:
                setFragment(new WechatSubFragment());
                mTitle.setText("订阅管理");
                break;
            case 18:
                setFragment(UserThreadsFragment.newInstance(firstArg));
                mTitle.setText("TA的主题");
                break;
            case 19:
                setFragment(UserPostsFragment.newInstance(firstArg));
                mTitle.setText("TA的回复");
                break;
            case 21:
                mTitle.setText("扫描结果");
                setFragment(ZxingResultFragment.newInstance(firstArg));
                break;
            case 22:
                mTitle.setText("详情");
                setFragment(CommunityNotificationDetailFragment.newInstance(firstArg));
                break;
            case 23:
                // Turns the title view into a logo: its width and height come from dp values in
                // integer resources converted to pixels, the left button is hidden, and
                // AppConfig2.isMainApp picks which logo drawable is shown.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPx(getResources().getInteger(R.integer.index_logo_height));
                layoutParams.width = ScreenUtils.dpToPx(getResources().getInteger(R.integer.index_logo_width));
                mTitle.setLayoutParams(layoutParams);
                mLeft.setVisibility(View.GONE);
                mRight.setImageResource(R.drawable.ic_clear);
                if (AppConfig2.isMainApp) {
                    mTitle.setBackgroundResource(R.drawable.ic_home_logo);
                } else {
                    mTitle.setBackgroundResource(R.drawable.ic_home_logo2);
                }
                setFragment(new HomeMenuFragment());
                break;
            case 27:
                mTitle.setText("选择话题");
                setFragment(SelectTopicFragment.getBeanClass());
                break;
            case 28:
                // secondArg must be a numeric string, because Integer.valueOf throws on null or
                // non-digits. Values 0 to 3 replace the raw text with a fixed title: "2" gives the
                // third title, while "7" keeps "7". firstArg is parsed the same way below.
                mTitle.setText(secondArg);
                switch (Integer.valueOf(secondArg)) {
                    case 0:
                        mTitle.setText("全部话题");
                        break;
                    case 1:
                        mTitle.setText("最新话题");
                        break;
                    case 2:
                        mTitle.setText("热门话题");
                        break;
                    case 3:
                        mTitle.setText("搜索话题");
                        break;
                }
                setFragment(AllTopicFragment.newInstance(Integer.valueOf(firstArg), Integer.valueOf(secondArg)));
                break;
            case 29:
                mTitle.setText("资料修改");
                setFragment(new UserInfoEditFragment());
                break;
            case 30:
                mTitle.setText("选择好友");
                setFragment(new UserAtFragment());
                showRightButton("完成");
                // Gives the text button a filled orange background with a 5 dp corner radius
                // converted to pixels, and white text.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(this, R.color.theme_orange));
                drawable.setCornerRadius(ScreenUtils.dpToPx(5.0F));
                mRight2.setBackground(drawable);
                mRight2.setTextColor(Color.WHITE);
                break;
            case 31:
                setFragment(new NicknameEditFragment());
                mTitle.setText("修改密码");
                break;
            case 32:
                setFragment(ForgotPasswordFragment.clearInput());
                // A non-empty firstArg picks the change-number title and an empty one the
                // bind-number title; the right image is hidden either way.
                if (!TextUtils.isEmpty(firstArg)) {
                    mTitle.setText("修改手机号");
                } else {
                    mTitle.setText("绑定手机号");
                }
                mRight.setVisibility(View.GONE);
                break;
            case 33:
                setFragment(new RealLetterFragment());
                mTitle.setText("站内短信");
                // The right image becomes a delete icon tinted black through a colour filter;
                // pageType 35 does the same.
                mRight.setImageResource(R.drawable.ic_delete);
                mRight.setColorFilter(Color.BLACK);
                break;
            case 34:
                setFragment(BbsTabFragment.newInstance());
                hideTopBar();
                break;
            case 35:
                mRight.setImageResource(R.drawable.ic_delete);
                mRight.setColorFilter(Color.BLACK);
                mTitle.setText("消息通知");
                setFragment(new MenuNoticeFragment());
                break;
            case 36:
                // Hides only the bar, not the divider, and zeroes the frame's margins so the
                // fragment fills the whole container.
                mTopBarParent.setVisibility(View.GONE);
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                frameLayout.setLayoutParams(params);
                setFragment(VideoPreviewFragment.newInstance(firstArg));
                break;
            case 37:
                mTitle.setText("随拍详情");
                setFragment(WeiboDetailFragment.newInstance(firstArg));
                break;
            case 38:
                mTitle.setText("注册(1/3)");
                setFragment(new RegisterStep1Fragment());
                break;
            case 39:
                mTitle.setText("随拍通知");
                // firstArg must be numeric here, as it must be for pages 57 to 59, 62 and 63;
                // Integer.valueOf throws otherwise.
                setFragment(WeiboNoticeFragment.newInstance(Integer.valueOf(firstArg)));
                showRightButton("清空");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                break;
            case 41:
                // Only the exact string "true" yields true; null or any other text yields false.
                setFragment(AccountManagerFragment.newInstance("true".equals(firstArg)));
                mTitle.setText("我的账号");
                break;
            case 42:
                setFragment(DashangFragment.newInstance(parcelExtra));
                mTitle.setText("打赏");
                break;
            case 43:
                setFragment(WechatFragment.newInstance(1, parcelExtra));
                // parcelExtra must be a RecommendOfficialAccounts or the cast throws; its name is
                // shown only until the next line replaces it with a fixed title.
                mTitle.setText(((RecommendOfficialAccounts) parcelExtra).name);
                mTitle.setText("公众号");
                mRight.setImageResource(R.drawable.home_wechat_share);
                break;
            case 44:
                mTitle.setText("搜索用户");
                setFragment(SearchUserFragment.newInstance(0, (String) null));
                mRight.setImageResource(R.drawable.ic_chat_sex_filter);
                break;
            case 45:
                mTitle.setText("实验室");
                setFragment(LabFragment.newInstance());
                break;
            case 46:
                // intExtra 0 or 1 selects the report kind; any other value, including the default
                // -1, sets no fragment, but the submit button is still shown.
                if (intExtra == 0) {
                    mTitle.setText("用户举报");
                    setFragment(ReportFragment.newInstance(0, firstArg));
                } else if (intExtra == 1) {
                    mTitle.setText("站内信举报");
                    setFragment(ReportFragment.newInstance(1, firstArg));
                }
                showRightButton("提交");
                break;
            case 47:
                mTitle.setText("我的设置");
                setFragment(new SystemSetNewFragment());
                break;
            case 48:
                mTitle.setText("转场");
                setFragment(new SomeImagesFragment());
                break;
            case 49:
                mTitle.setText("我的私聊");
                //直接替换为会话列表，不走replaceFragment()
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new ConversationListFragment()).commit();
                // Returning here skips replaceFragment; see the left-button branch in onClick for
                // how this page is closed.
                return;
            case 50:
                mTitle.setText("附近寻人");
                mRight.setImageResource(R.drawable.ic_chat_sex_filter);
                setFragment(new NearbyFriendFragment());
                break;
            case 51:
                mTitle.setText("我的好友");
                setFragment(new ChatMyFriendFragment());
                break;
            case 52:
                mTitle.setText("找回密码");
                setFragment(PhoneInputFragment.newInstance(firstArg));
                break;
            case 53:
                mTitle.setText("直播提醒");
                setFragment(new LiveAdvanceListFragment());
                break;
            case 54:
                // parcelExtra must be a HomeOriginal.ListBean or the cast throws; only its id
                // reaches the fragment, and no title is set.
                HomeOriginal.ListBean bean = (HomeOriginal.ListBean) parcelExtra;
                mRight.setImageResource(R.drawable.home_wechat_share);
                setFragment(OriginalArticleFragment.newInstance(bean.getId()));
                break;
            case 55:
                mTitle.setText(firstArg);
                setFragment(LatestWeiboFragment.newInstance(0, 0, secondArg));
                break;
            case 56:
                // The title is set only when secondArg is present; otherwise the title view keeps
                // whatever text the layout gave it.
                if (!TextUtils.isEmpty(secondArg)) {
                    mTitle.setText(secondArg);
                }
                mRight.setImageResource(R.drawable.ic_bbs_publish);
                setFragment(ForumFragment.newInstance(firstArg, secondArg));
                break;
            case 57:
                // The firstArg title is overwritten at once by the fixed one, and firstArg is then
                // parsed as an int for the fragment; pages 58 and 59 follow the same pattern.
                mTitle.setText(firstArg);
                mTitle.setText("回帖通知");
                showRightButton("清空");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(ThreadReplyNoticeFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 58:
                mTitle.setText(firstArg);
                mTitle.setText("系统通知");
                showRightButton("清空");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(SystemNoticeFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 59:
                mTitle.setText(firstArg);
                mTitle.setText("好友通知");
                showRightButton("清空");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(FriendRequestFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 60:
                mTitle.setText("消息设置");
                setFragment(JpushSetFragment.newInstance());
                break;
            case 61:
                mTitle.setText("黑名单");
                setFragment(BlackListFragment.getBeanClass());
                break;
            case 62:
                mTitle.setText("钱包通知");
                showRightButton("清空");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(MoneyNoticeFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 63:
                mTitle.setText("站内短信");
                showRightButton("清空");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(LetterListFragment.newInstance(Integer.valueOf(firstArg)));
                break;
            case 64:
                mTitle.setText("站内短信");
                mRight.setImageResource(R.drawable.ic_new_thread_bottom_gengduo);
                setFragment(MsgDetailFragment.newInstance(firstArg));
                break;
            case 65:
                mTitle.setText("我的收藏");
                setFragment(MyThreadListFragment.newInstance(2));
                break;
            case 66:
                mTitle.setText("显示设置");
                setFragment(ShowSetFragment.newInstance());
                break;
            case 67:
                mTitle.setText("隐私设置");
                setFragment(PrivacySettingsFragment.newInstance());
                break;
            case 68:
                mTitle.setText("邮箱绑定");
                setFragment(EmailBindFragment.newInstance(firstArg));
                break;
            case 69:
                mTitle.setText("社交资料");
                setFragment(UserInfoSettingFragment.newInstance());
                break;
            case 70:
                setFragment(MySocialTabFragment.newInstance(intExtra));
                hideTopBar();
                break;
            case 71:
                mTitle.setText("我的标签");
                showRightButton("保存");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(UserInfoTagFragment.newInstance());
                break;
            case 72:
                mTitle.setText("自定义标签");
                showRightButton("保存");
                // Gray text here, unlike the orange save button of pageType 71.
                mRight2.setTextColor(getResources().getColor(R.color.text_gray_new_99));
                setFragment(UserInfoAddTagFragment.newInstance());
                break;
            case 73:
                mTitle.setText(firstArg);
                // intExtra and parcelExtra both go to the fragment; this page returns a non-empty
                // value1 through onFragCallback and then finishes.
                setFragment(LocationSelectFragment.newInstance(intExtra, parcelExtra));
                break;
            case 74:
                mTitle.setText(firstArg);
                mRight.setImageResource(R.drawable.ic_new_thread_bottom_gengduo);
                setFragment(MySocialListFragment.newInstance(intExtra, secondArg));
                break;
            case 75:
                mTitle.setText(firstArg);
                // The extra text button appears only when firstArg exactly equals this title
                // string.
                if (TextUtils.equals("他们打赏了", firstArg)) {
                    showRightButton("我要打赏");
                    mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                }
                // extraText reaches a fragment only on this page.
                setFragment(PingListFragment.newInstance(intExtra, secondArg, parcelExtra, extraText));
                break;
            case 76:
                mTitle.setText("兴趣寻人");
                setFragment(MySocialTagFragment.newInstance());
                break;
            case 77:
                mTitle.setText("他们投票了");
                mRight.setImageResource(R.drawable.ic_new_thread_bottom_gengduo);
                setFragment(ThreadDetailPollistFragment.newInstance(intExtra, firstArg, secondArg, parcelExtra));
                break;
            case 78:
                mTitle.setText("选择版块");
                setFragment(ThreadPublishFourmFragment.newInstance(firstArg));
                break;
            case 79:
                mTitle.setText("结束悬赏");
                showRightButton("提交");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(RewardEndFragment.newInstance(parcelExtra, firstArg));
                break;
            case 80:
                mTitle.setText("测试动画");
                setFragment(ViewpagerAnimationFragment.newInstance());
                break;
            case 82:
                mTitle.setText("他们的立场");
                mRight.setImageResource(R.drawable.ic_new_thread_bottom_gengduo);
                setFragment(ThreadDetailDebatelistFragment.newInstance(intExtra, firstArg, secondArg, parcelExtra));
                break;
            case 81:
                mTitle.setText("悬赏评定");
                showRightButton("提交");
                mRight2.setTextColor(getResources().getColor(R.color.dot_orange));
                setFragment(RewardAddFragment.newInstance(parcelExtra, firstArg, secondArg));
                break;
            case 83:
                mTitle.setText("帖子提前");
                showRightButton("提交");
                // Pages 83 to 85 take the same three arguments: firstArg, the string list and the
                // parcelable.
                setFragment(PushTopicFragment.newInstance(firstArg, stringListExtra, parcelExtra));
                break;
            case 84:
                mTitle.setText("压帖操作");
                showRightButton("提交");
                setFragment(SinkTopicFragment.newInstance(firstArg, stringListExtra, parcelExtra));
                break;
            case 85:
                mTitle.setText("帖子合并");
                showRightButton("提交");
                setFragment(MergeThreadFragment.newInstance(firstArg, stringListExtra, parcelExtra));
                break;
            case 86:
                mTitle.setText("消息声音");
                setFragment(MessageSetFragment.newInstance());
                break;
        }
        // Runs for every page type except 49, which returned early; for a page type with no
        // matching case, nothing was passed to setFragment beforehand.
        replaceFragment();
    }
}
