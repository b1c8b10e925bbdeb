/*
 * Screen that lists weibo posts for a tag, a topic or a user, hosting a WeiboListFragment.
 * parseIntent must run after view binding: it fills the topic, user id and tag from a deep-link
 * URI or from extras, then sets the title, the mode and the visibility of the share and publish
 * buttons. The fields it sets drive the fragment created in onCreate, the share URL built in
 * onClick, and the tag and topic passed to the publish menu.
 */
package com.alex.e.activity.weibo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.ApiUrls;
import com.alex.e.base.BaseActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboTag;
import com.alex.e.fragment.weibo.WeiboListFragment;
import com.alex.app.misc.ActivityHost;
import com.alex.e.presenter.PublishPresenter;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppState;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ShareUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WeiboTopicListActivity extends BaseActivity implements BaseFragment.FragmentListener, ActivityHost {

    /**
     * The share URL appends either the GBK-encoded topic or the tag id to one of these two page
     * addresses.
     */
    private static final String TOPIC_LIST_URL = AppConfig2.bbsBaseUrl + "pai/list_m.php?topic=";
    private static final String SHARE_TITLE = "来自" + AppConfig2.appName + "随拍的分享";
    private static final String TAG_LIST_URL = AppConfig2.bbsBaseUrl + "pai/list_m.php?tagid=";

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.right) ImageView mRight;
    @BindView(R.id.floatingActionButton) FloatingActionButton mFloatingActionButton;

    private String topic;
    private String userId;
    private WeiboTag weiboTag;
    // 0: list by tag, 1: list by topic
    private int mode;

    /**
     * A deep link takes priority over extras. In the extras, "3" is the user id, "0" the topic and
     * "1" the tag as JSON. The title then prefers the tag, then the topic, then the user. For
     * example, "<scheme>://#travel#" loses its "<scheme>://#" prefix to give "travel#", and the
     * final substring drops the '#' to give "travel", titled "#travel#". User and plain lists
     * leave mode at its default 0 but hide the share and publish buttons.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // Strip the "<scheme>://#" prefix and the trailing '#' to get the topic text
            topic = uri.toString();
            topic = topic.replaceFirst(ApiUrls.WEIBO_LIST_ACTION + "://#", "");
            topic = topic.substring(0, topic.length() - 1);
        } else {
            userId = intent.getStringExtra("3");
            topic = intent.getStringExtra("0");
            if (intent.hasExtra("1")) {
                weiboTag = JsonUtil.parseObject(intent.getStringExtra("1"), WeiboTag.class);
            }
        }

        String title;
        if (weiboTag != null) {
            title = weiboTag.getName();
            initActionButtons();
            mode = 0;
        } else if (topic != null) {
            title = "#" + topic + "#";
            initActionButtons();
            mode = 1;
        } else {
            title = TextUtils.isEmpty(userId) ? "随拍" : "个人随拍";
            mRight.setVisibility(View.GONE);
            mFloatingActionButton.setVisibility(View.GONE);
        }
        mTitle.setText(title);
    }

    /**
     * Shows the share icon and parks the publish button 2 × 56 dp below its place. After 300 ms it
     * slides back over 500 ms, with an overshoot.
     */
    private void initActionButtons() {
        mRight.setImageResource(R.drawable.home_wechat_share);
        mFloatingActionButton.setTranslationY(ScreenUtils.dpToPx(56.0F) * 2);
        mFloatingActionButton.setImageResource(R.drawable.ic_camera_alt_white_24dp);
        mFloatingActionButton.animate()
                .translationY(0)
                .setInterpolator(new OvershootInterpolator(1f))
                .setStartDelay(300)
                .setDuration(500)
                .start();
    }

    @Override
    public void onFragCallback(FragCallback callback) {
    }

    /**
     * Lets the fragment replace the screen title with a string it sends.
     */
    @Override
    public void onStringResult(String result) {
        LogUtil.logMessage("handleFragmentCallback " + result);
        mTitle.setText(result);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the normal finish, so leaving this screen also routes back to the main
        // activity through the base class.
        finishToMainActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request codes 200, 202 or 10001 reloads the list. Other results
        // just pass to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                case 202:
                case 10001:
                    getFragment().refresh();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.left, R.id.right, R.id.title, R.id.floatingActionButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            // Builds the page URL from the mode. If the GBK encoding throws, url stays null and
            // the share still goes ahead.
            case R.id.right:
                String url = null;
                if (mode == 0) {
                    url = TAG_LIST_URL + weiboTag.getId();
                } else {
                    try {
                        url = TOPIC_LIST_URL + URLEncoder.encode(topic, "gbk");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                String imageUrl = null;
                WeiboListFragment fragment = (WeiboListFragment) getFragment();
                // The share image is the first photo of the first loaded post, and stays null when
                // the list or that post's photos are empty.
                if (null != fragment && !ListUtil.isEmpty(fragment.getBeanClass()) && !ListUtil.isEmpty(((Weibo) fragment.getBeanClass().get(0)).photo)) {
                    imageUrl = ((Weibo) fragment.getBeanClass().get(0)).photo.get(0).getShareUrl();
                }
                ShareUtil.share(WeiboTopicListActivity.this, imageUrl, SHARE_TITLE, mTitle.getText().toString(), url);
                break;
            case R.id.title:
                // Tapping the title forwards to the fragment's onFragmentDismiss.
                getFragment().onFragmentDismiss();
                break;
            case R.id.floatingActionButton:
                // Publishing needs an identified user; otherwise a login is started instead. The
                // menu gets the tag id when a tag is set, or null, plus the topic.
                if (AppState.isUserIdentified()) {
                    PublishPresenter.showPublishMenu(this, weiboTag != null ? weiboTag.getId() : null, topic);
                } else {
                    doLoginByActivity(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_fab);
        ButterKnife.bind(this);

        // Must come after bind, because it sets text and visibility on the bound views; the
        // fragment below reads the tag, topic and user id it fills in.
        parseIntent();
        setFragment(WeiboListFragment.newInstance(2, weiboTag != null ? weiboTag.id : null, topic, userId));
        replaceFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivityFromTransitionManager(this);
    }
}
