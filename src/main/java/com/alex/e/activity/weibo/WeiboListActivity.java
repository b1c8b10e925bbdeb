/*
 * Shows a list of weibo posts filtered by a tag, a topic or an owner, using a WeiboListFragment
 * for the list itself. onCreate binds the views and then calls initTitle, which reads the filter
 * from a deep-link Uri or from intent extras. initTitle also sets the title and listMode, and
 * shows the share button and the floating button only when a tag or topic is set. The same filter
 * values are then passed to the fragment, so initTitle must run before setFragment. The share
 * button builds a URL from listMode and uses the first loaded post's first photo as the image. The
 * floating button opens the publish menu, or the login flow for unidentified users.
 */
package com.alex.e.activity.weibo;

import android.content.Context;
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
import com.alex.app.AppConfig;
import com.alex.app.util.AppState;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ShareUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class WeiboListActivity extends BaseActivity implements BaseFragment.FragmentListener, ActivityHost{

    /**
     * The topic is appended GBK-encoded in onClick to form the share URL in topic mode.
     */
    private static final String topicListUrl = AppConfig.BASE_URL + "pai/list_m.php?topic=";
    private static final String shareTitle = "来自"+AppConfig.APP_NAME+"随拍的分享";
    /**
     * The tag id is appended in onClick to form the share URL in tag mode.
     */
    private static final String tagListUrl = AppConfig.BASE_URL + "pai/list_m.php?tagid=";

    // 0: list by tag, 1: list by topic
    private int listMode;
    /**
     * Set either from the deep link or from extra "0"; a non-null topic selects topic mode only
     * when no tag was parsed.
     */
    private String topic;
    private WeiboTag tag;
    /**
     * Read from extra "3" in the non-deep-link path only; it affects the title and is handed to
     * the fragment.
     */
    private String ownerId;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.right)
    ImageView mRight;

    @BindView(R.id.floatingActionButton)
    FloatingActionButton mFloatingActionButton;

    /**
     * A non-empty topic routes to WeiboTopicListActivity instead of this class. The keys "0"
     * (topic) and "1" (tag as JSON) must match what initTitle reads back, where the tag JSON is
     * parsed with JsonUtil.parseObject.
     */
    public static Intent createIntent(Context context, String topic, WeiboTag tag) {
        Intent intent;
        if(!TextUtils.isEmpty(topic)) {
            intent = new Intent(context, WeiboTopicListActivity.class);
        } else {
            intent = new Intent(context, WeiboListActivity.class);
        }
        if(!TextUtils.isEmpty(topic)) {
            intent.putExtra("0", topic);
        }
        if(tag != null) {
            intent.putExtra("1", JsonUtil.toJson(tag));
        }
        return intent;
    }

    /**
     * The button starts two 56dp heights (112dp) below its place and slides back to 0 after 300ms,
     * over 500ms, with overshoot tension 1. The right icon becomes the share image here.
     */
    private void setupFloatingButton() {
        mRight.setImageResource(R.drawable.home_wechat_share);
        mFloatingActionButton.setTranslationY(ScreenUtils.dpToPx(56.0F) * 2);
        mFloatingActionButton.setImageResource(R.drawable.ic_camera_alt_white_24dp);
        mFloatingActionButton.animate()
                .translationY(0)
                .setInterpolator(new OvershootInterpolator(1.f))
                .setStartDelay(300)
                .setDuration(500)
                .start();
    }

    /**
     * Needs bound views, so it runs after ButterKnife.bind. A deep link ignores all extras,
     * leaving tag and ownerId null. Precedence is tag, then topic, then neither.
     */
    public void initTitle() {
        Intent intent = getIntent();
        String title = null;
        Uri data = intent.getData();
        if (data != null) {
            // Deep link of the form scheme://#topic# : strip the prefix and the trailing '#'
            topic = data.toString();
            topic = topic.replaceFirst(ApiUrls.SCHEME + "://#", "");
            // This drops the trailing '#'. Example: once the scheme prefix is removed, "travel#"
            // becomes "travel".
            topic = topic.substring(0, topic.length() - 1);
        } else {
            ownerId = intent.getStringExtra("3");
            topic = intent.getStringExtra("0");
            if (intent.hasExtra("1")) {
                tag = JsonUtil.parseObject(intent.getStringExtra("1"), WeiboTag.class);
            }
        }
        // If both tag and topic arrive as extras, the tag wins and listMode is 0.
        if(tag != null) {
            title = tag.getName();
            setupFloatingButton();
            listMode = 0;
        } else if(topic != null) {
            title = "#"+topic+"#";
            setupFloatingButton();
            listMode = 1;
        } else {
            // With no tag or topic, the share and publish buttons are hidden, since their click
            // branches build values from tag or topic.
            title = TextUtils.isEmpty(ownerId) ? "随拍" : "个人随拍";
            mRight.setVisibility(View.GONE);
            mFloatingActionButton.setVisibility(View.GONE);
        }
        mTitle.setText(title);
    }

    @Override
    public void onFragCallback(FragCallback fragCallback) {
    }

    @Override
    public void onStringResult(String s) {
        LogUtil.logMessage("handleFragmentCallback " + s);
        mTitle.setText(s);
    }

    @Override
    public void finish() {
        super.finish();
        finishToMainActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results count. Codes 200, 202 and 10001 reload the list before super
        // handles the result; other codes only reach super.
        if(resultCode == RESULT_OK) {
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

    @OnClick({R.id.left, R.id.right, R.id.floatingActionButton, R.id.title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // Tapping the title forwards onFragmentDismiss to the list fragment.
                getFragment().onFragmentDismiss();
                break;
            case R.id.left:
                finish();
                break;
            case R.id.right:
                String url = null;
                // In tag mode the URL uses the tag id. Otherwise the topic is GBK-encoded; if that
                // encoding throws, url stays null and the share still proceeds.
                if(listMode == 0) {
                    url = tagListUrl + tag.getId();
                } else {
                    try {
                        url = topicListUrl + URLEncoder.encode(topic, "gbk");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The share image is the first photo of the first loaded post. It stays null when
                // there is no fragment, the list is empty or that post has no photos.
                WeiboListFragment fragment = (WeiboListFragment) getFragment();
                String photoUrl = null;
                if (fragment != null) {
                    List<Weibo> list = fragment.getBeanClass();
                    if (!ListUtil.isEmpty(list)) {
                        Weibo weibo = list.get(0);
                        if (!ListUtil.isEmpty(weibo.photo)) {
                            photoUrl = weibo.photo.get(0).getShareUrl();
                        }
                    }
                }
                // The share uses a fixed title and the current title text as the description, so
                // it reflects any onStringResult change.
                ShareUtil.share(this, photoUrl,
                        shareTitle, mTitle.getText().toString(), url);
                break;
            case R.id.floatingActionButton:
                // The tag id is passed as null in topic mode, and the topic is passed as-is (null
                // in tag mode).
                if(AppState.isUserIdentified()) {
                    PublishPresenter.showPublishMenu(this, tag != null ? tag.getId() : null, topic);
                } else {
                    doLoginByActivity(false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_fab);
        ButterKnife.bind(this);
        initTitle();
        // The fragment receives the tag id, topic and ownerId that initTitle resolved;
        // replaceFragment then attaches it.
        setFragment(WeiboListFragment.newInstance(2,
                tag != null ? tag.id : null, topic, ownerId));
        replaceFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is removed from the transition manager after the base teardown.
        removeActivityFromTransitionManager(this);
    }

}
