/*
 * Shows one forum: onCreate reads a ThreadForum from the launching intent under key "0", builds
 * four thread-list tabs for its fid, then loadForumInfo fetches the forum's details and fills the
 * header (name, icon, counts, hot thread, admins, collect button). forumInfo stays null until that
 * fetch succeeds, so the click branches that read it test for null first, while collect() and
 * toggleCollect() use it unchecked and are only reached through such branches. collectChanged
 * tracks favourite changes and finish() reports them to the caller. Screens started for a result
 * come back through onActivityResult, keyed by request code.
 */
package com.alex.e.activity.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.bbs.ForumInfo;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.bbs.ForumThreadListFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.AppState;
import com.alex.e.view.AdminsLayout;

public class ForumActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.adminsLayout)
    AdminsLayout mAdminsLayout;
    @BindView(R.id.collect)
    TextView mCollect;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.hotSubject)
    TextView mHotSubject;
    @BindView(R.id.left)
    ImageView mLeft;
    @BindView(R.id.ll_hot_thread)
    LinearLayout mLlHotThread;
    @BindView(R.id.logo)
    RoundedImageView mLogo;
    @BindView(R.id.right)
    ImageView mRight;
    @BindView(R.id.textView1)
    TextView mTextView1;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Null until loadForumInfo sees a display_success result; replaced on each reload, for example
     * after request code 10001.
     */
    private ForumInfo forumInfo;
    /**
     * Forum supplied by the caller; onCreate finishes before initPager when it is missing, so
     * every later use treats it as non-null.
     */
    private ThreadForum forum;
    /**
     * Holds the four tab fragments in tab order, so tab positions and getCurrentItem() index
     * straight into it.
     */
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        ButterKnife.bind(this);
        mTextView1.setText("搜索本版块帖子");
        mRight.setImageResource(R.drawable.ic_bbs_publish);
        forum = getIntent().getParcelableExtra("0");
        // With no forum, finish() runs while collectChanged is still false, so no result is set
        // and no view is wired to data.
        if (forum == null) {
            finish();
            return;
        }
        initPager();
    }

    /**
     * Only the exact string "0" shows the uncollected yellow style; "1", null or any other value
     * shows the gray collected style.
     */
    private void updateCollectButton(String is_user_collect) {
        if (TextUtils.equals(is_user_collect, "0")) {
            mCollect.setText("收藏");
            mCollect.setTextColor(Color.BLACK);
            mCollect.setBackgroundResource(R.drawable.circle_rectangle_yellow);
        } else {
            mCollect.setText("已收藏");
            mCollect.setTextColor(ContextCompat.getColor(this, R.color.text_gray_new_88));
            mCollect.setBackgroundResource(R.drawable.circle_rectangle_gray);
        }
    }

    private void initPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Each tab gets the same fid with its own sort key and extra arguments; the first and last
        // tabs both sort by "lastpost" and differ only in (1, "0") versus (0, "3").
        pagerAdapter.addFragment(ForumThreadListFragment.newForumList(forum.fid, "lastpost",
                1, "0"), "新回复");
        pagerAdapter.addFragment(ForumThreadListFragment.newForumList(forum.fid, "postdate",
                0, "0"), "新主题");
        pagerAdapter.addFragment(ForumThreadListFragment.newForumList(forum.fid, "hot",
                0, "0"), "最热帖");
        pagerAdapter.addFragment(ForumThreadListFragment.newForumList(forum.fid, "lastpost",
                0, "3"), "精华帖");

        mViewPager.setAdapter(pagerAdapter);
        // A limit of 4 with four pages keeps every page attached while swiping, so any tab's
        // fragment can be refreshed in place.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // Posted so the hint is set after the pager's first layout has created page 0, not before
        // that fragment exists.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.getFragment(0).setUserVisibleHint(true);
            }
        });
        // Runs after the pager is set up; the header stays empty until the response arrives.
        loadForumInfo();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Selecting a new tab only switches pages; tapping the tab already selected reloads
            // that tab's list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                pagerAdapter.getFragment(tab.getPosition()).refresh();
            }
        });
    }

    /**
     * The button and cached flag flip before the request is sent, and collectChanged flips only
     * when the server answers "operate_prompt_success".
     */
    private void collect() {
        final String api = toggleCollect();
        ApiClient.getAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result response) throws Exception {
                handleResult((Result) response);
            }

            public void handleResult(Result result) throws Exception {
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    collectChanged = !collectChanged;
                }
                ResultHandler.handleResult(getActivity(), result);
            }
        }, "c", "forum", "a", api,
           "fid", forumInfo.forum.fid);
    }

    /**
     * Flips forumInfo's flag and the button together and returns the action for the new state,
     * e.g. "0" becomes "1" and returns "collectAdd".
     */
    @NonNull
    private String toggleCollect() {
        String api;
        if (TextUtils.equals(forumInfo.forum.is_user_collect, "0")) {
            forumInfo.forum.is_user_collect = "1";
            updateCollectButton("1");
            api = "collectAdd";
        } else {
            forumInfo.forum.is_user_collect = "0";
            updateCollectButton("0");
            api = "collectDelete";
        }
        return api;
    }

    public void loadForumInfo() {
        ApiClient.getAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result response) throws Exception {
                handleResult((Result) response);
            }

            // The result goes to ResultHandler first for any prompt, then is parsed into forumInfo
            // only on "display_success".
            public void handleResult(Result result) throws Exception {
                ResultHandler.handleResult(getActivity(), result);
                if (TextUtils.equals(result.action, "display_success")) {
                    forumInfo = JsonUtil.fromJson(result.value, ForumInfo.class);
                    mTitle.setText(forumInfo.forum.name);
                    ImageUtils.loadImage(forumInfo.forum.icon_url, mLogo);
                    mCount.setText("主帖:" + forumInfo.forum.post_thread_total_num + "  回帖:"
                            + forumInfo.forum.post_reply_total_num);
                    // An empty or null hot-thread subject hides the whole hot-thread row.
                    if (TextUtils.isEmpty(forumInfo.hot_thread.subject)) {
                        mLlHotThread.setVisibility(View.GONE);
                    } else {
                        mHotSubject.setText(forumInfo.hot_thread.subject);
                    }
                    mAdminsLayout.showAdmins(4, forumInfo.forum.admins);
                    updateCollectButton(forumInfo.forum.is_user_collect);
                }
            }
        }, "c", "forum", "a", "info", "fid", forum.fid);
    }

    /**
     * The caller gets RESULT_OK only if collectChanged is true at this point; finishToMainActivity
     * runs after the normal finish.
     */
    @Override
    public void finish() {
        if (collectChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
        finishToMainActivity();
    }

    /**
     * Flipped rather than set, so two successful toggles cancel out and finish() reports no
     * change.
     */
    private boolean collectChanged;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; 401 and 24 are the request codes onClick
        // starts its screens with.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 401:
                    mViewPager.setCurrentItem(0);
                    // Moves to the first tab, then posts the refresh so it runs after the page
                    // switch and reloads the fragment now current.
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            pagerAdapter.getFragment(mViewPager.getCurrentItem()).refresh();
                        }
                    });
                    break;
                case 402:
                    LogUtil.logMessage("REQUEST_CODE_DIGEST_NEW_REPLY");
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    }
                    break;
                case 24:
                    // Flips the cached flag and button locally with no server call, then marks the
                    // change for finish().
                    toggleCollect();
                    collectChanged = !collectChanged ? true : false;
                    break;
                case 10001:
                    // Refetches the header so counts, admins and the collect state reflect the
                    // latest server data.
                    loadForumInfo();
                    break;
            }
        }
    }

    @OnClick({R.id.left, R.id.title, R.id.right, R.id.logo, R.id.collect, R.id.ll_hot_thread,
                     R.id.search, R.id.ll_admins})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title:
                // Tapping the title calls onFragmentDismiss on the fragment of the current tab.
                pagerAdapter.getFragment(mViewPager.getCurrentItem()).onFragmentDismiss();
                break;
            case R.id.left:
                finish();
                break;
            case R.id.right:
                // Publishing needs a login and a bound phone (checkPhoneBound). Users who are not
                // logged in are sent to SimpleActivity instead.
                if (AppState.isLoggedIn()) {
                    if (LoginChecker.checkPhoneBound(getActivity())) {
                        // The forum goes to the publish screen as JSON with 401, and 401 is also
                        // the request code, so a successful post lands in the 401 case.
                        startActivityForResult(ThreadPublishActivity.newIntent(this,
                                JsonUtil.toJson(forum), 401),
                                401);
                    }
                } else {
                    startActivity(SimpleActivity.newIntent(this, 41));
                }
                break;
            case R.id.logo:
            case R.id.ll_admins:
                if (forumInfo != null) {
                    // Started with request code 24; a RESULT_OK return flips the collect state in
                    // onActivityResult.
                    startActivityForResult(SimpleActivity.newIntentWithStrings(this,
                            11, JsonUtil.toJson(forumInfo.forum), null),
                            24);
                }
                break;
            case R.id.collect:
                if (forumInfo != null) {
                    if (AppState.isLoggedIn()) {
                        collect();
                    } else {
                        // Collecting needs a login, so a logged-out user gets the login flow
                        // instead of a request.
                        doLoginByActivity(true);
                    }
                }
                break;
            case R.id.ll_hot_thread:
                if (forumInfo != null) {
                    startActivity(ThreadActivity.createIntent(this, forumInfo.hot_thread.tid, "", 0));
                }
                break;
            case R.id.search:
                if(forumInfo!=null){
                    startActivity(ThreadSearchActivity.newIntent(this, forumInfo.forum.fid));
                }
                break;
        }
    }

}
