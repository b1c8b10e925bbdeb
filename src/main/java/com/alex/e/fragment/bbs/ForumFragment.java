/*
 * A forum's page: a header of logo, post counts, hot thread, admins and a collect button above
 * four tabbed thread lists in a ViewPager, all keyed by the fid of the ThreadForum argument.
 * loadData builds the tabs and then calls loadForumInfo. forumInfo stays null until an "info"
 * request returns "display_success", so handlers that need it check for null first. Collecting is
 * applied to the local state and button first, then posted as collectAdd or collectDelete. A
 * success flips hasOperated and reports "RESULT_OK" to the host activity. onActivityResult reacts
 * to request codes 10001, 401 and 24 from screens this fragment opens.
 */
package com.alex.e.fragment.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.bbs.ForumInfo;
import com.alex.e.bean.community.ThreadForum;
import com.alex.e.bean.misc.Result;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.AdminsLayout;
import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;

public class ForumFragment extends BaseFragment {


    @BindView(R.id.logo)
    RoundedImageView mLogo;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.hotSubject)
    TextView mHotSubject;

    @BindView(R.id.ll_hot_thread)
    LinearLayout mLlHotThread;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.adminsLayout)
    AdminsLayout mAdminsLayout;
    @BindView(R.id.textView1)
    TextView mTextView1;
    @BindView(R.id.collect)
    TextView mCollect;


    private TabPagerAdapter pagerAdapter;
    /**
     * Read from the arguments in initViews; its fid keys every request and every tab list.
     */
    private ThreadForum threadForum;
    /**
     * Null until the info request succeeds; it also holds the current collect state, which this
     * fragment edits in place.
     */
    private ForumInfo forumInfo;
    /**
     * Flipped on each successful collect request and on each RESULT_OK for request code 24.
     */
    private boolean hasOperated;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum;
    }


    public static ForumFragment newInstance(String fid, String name) {
        ForumFragment fragment = new ForumFragment();
        Bundle args = new Bundle();
        args.putParcelable("0", new ThreadForum(fid, name));
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only "0" gives the not-collected style; any other value, null included, shows the collected
     * style.
     */
    private void updateCollectButton(String is_user_collect) {
        if (TextUtils.equals(is_user_collect, "0")) {
            mCollect.setText("收藏");
            mCollect.setTextColor(Color.parseColor("#000000"));
            mCollect.setBackgroundResource(R.drawable.circle_rectangle_yellow);

        } else {
            mCollect.setText("已收藏");
            mCollect.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_gray_new_88));
            mCollect.setBackgroundResource(R.drawable.circle_rectangle_gray);
        }
    }

    private void toggleCollect() {
        // The button and the model switch before the request is sent, and the action is chosen
        // from the state before the switch.
        String action = updateCollectState();

        ApiClient.postAsync(this, new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                Result result = (Result) o;


                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    // Changes only when the server reports "operate_prompt_success"; other results
                    // leave the flag as it was.
                    hasOperated = !hasOperated;
                    ((FragmentListener) getActivity()).onStringResult("RESULT_OK");
                }


                // The result handler runs for every result, including failures.
                ResultHandler.handleResult(getActivity(), result);
            }
        }, "c", "forum", "a", action, "fid", forumInfo.forum.fid);
    }


    @NonNull
    private String updateCollectState() {
        String action;
        // For example, "0" becomes "1" with action collectAdd, and any other value becomes "0"
        // with collectDelete.
        if (TextUtils.equals(forumInfo.forum.is_user_collect, "0")) {
            forumInfo.forum.is_user_collect = "1";
            updateCollectButton("1");
            action = "collectAdd";
        } else {
            forumInfo.forum.is_user_collect = "0";
            updateCollectButton("0");
            action = "collectDelete";
        }
        return action;
    }

    @Override
    public void onFragmentDismiss() {
        // Forwards to the page that is currently visible.
        pagerAdapter.getFragment(mViewPager.getCurrentItem()).onFragmentDismiss();
    }

    @Override
    public void onPreDestroy() {
        // The publish screen opens only after both the login check and the account check pass; it
        // uses request code 401, which onActivityResult handles.
        if (LoginChecker.checkLogin(getActivity(), true)) {
            if (LoginChecker.checkAccount(getActivity())) {
                startActivityForResult(ThreadPublishActivity.newIntent(getActivity(), JsonUtil.toJson(
                        threadForum), 401), 401);
            }
        }
    }


    @Override
    protected void initViews() {
        mTextView1.setText("搜索本版块帖子");

        threadForum = getArguments().getParcelable("0");

        // The host activity is finished when the arguments carry no forum.
        if (threadForum == null) {
            getActivity().finish();
        }
    }

    @Override
    public void loadData() {

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());


        // The tab order here sets the page indices that getFragment, the current item and the 401
        // branch rely on.
        pagerAdapter.addFragment(ForumThreadListFragment.newForumList(threadForum.fid, "lastpost", 1, "0"), "新回复");
        pagerAdapter.addFragment(ForumThreadListFragment.newForumList(threadForum.fid, "postdate", 0, "0"), "新主题");
        pagerAdapter.addFragment(ForumThreadListFragment.newForumList(threadForum.fid, "hot", 0, "0"), "最热帖");
        pagerAdapter.addFragment(ForumThreadListFragment.newForumList(threadForum.fid, "lastpost", 0, "3"), "精华帖");


        mViewPager.setAdapter(pagerAdapter);
        // With four pages and a limit of 4, all pages stay alive, so getFragment can reach any of
        // them.
        mViewPager.setOffscreenPageLimit(4);

        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
        // Posted so that it runs after the pager has attached its pages, marking the first page as
        // visible to the user.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.getFragment(0).setUserVisibleHint(true);
            }
        });

        // load forum info
        loadForumInfo();


        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected refreshes that page's list.
                pagerAdapter.getFragment(tab.getPosition())
                        .refresh();
            }
        });
    }

    public void loadForumInfo() {
        ApiClient.postAsync(this, new ResultConsumer() {

            @Override
            public void next(Object value) throws Exception {
                final Result result = (Result) value;


                ResultHandler.handleResult(getActivity(), result);


                // The header is filled only on "display_success"; other results only pass through
                // the handler above.
                if (TextUtils.equals(result.action, "display_success")) {
                    forumInfo = JsonUtil.parseObject(result.value, ForumInfo.class);

                    ((SimpleActivity) getActivity()).getTitleView().setText(forumInfo.forum.name);

                    // The forum icon URL is loaded into the round logo view.
                    ImageUtils.loadImage(forumInfo.forum.icon_url, mLogo);

                    // For example, 120 threads and 45 replies give "主帖:120  回帖:45".
                    mCount.setText("主帖:" + forumInfo.forum.post_thread_total_num + "" +
                            "  回帖:" + forumInfo.forum.post_reply_total_num);
                    // An empty hot subject hides the whole hot-thread row, so clicks on it cannot
                    // reach hot_thread.tid.
                    if (TextUtils.isEmpty(forumInfo.hot_thread.subject)) {
                        mLlHotThread.setVisibility(View.GONE);
                    } else {
                        mHotSubject.setText(forumInfo.hot_thread.subject);
                    }

                    mAdminsLayout.showAdmins(4, forumInfo.forum.admins);

                    // Applies the server's collect state to the button after every successful
                    // load.
                    updateCollectButton(forumInfo.forum.is_user_collect);
                }
            }

        }, "c", "forum", "a", "info", "fid", threadForum.fid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                // Reloads the forum header.
                case 10001:
                    loadForumInfo();

                    break;
                case 402:
                    LogUtil.logMessage("REQUEST_CODE_DIGEST_NEW_REPLY");


                    for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    }


                    break;
                // After publishing, the pager returns to the first tab, and the refresh is posted
                // so that it runs after the switch.
                case 401: {
                    mViewPager.setCurrentItem(0);
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            pagerAdapter.getFragment(mViewPager.getCurrentItem()).refresh();
                        }
                    });
                }
                break;
                // Returns from the forum detail screen opened with code 24; the collect state is
                // flipped locally with no request, and the host activity is told "RESULT_OK".
                case 24: {
                    updateCollectState();
                    // Same as hasOperated = !hasOperated.
                    hasOperated = !hasOperated ? true : false;

                    ((FragmentListener) getActivity()).onStringResult("RESULT_OK");

                }
                break;
                default:
                    break;
            }
        }
    }

    @OnClick({2131755287, 2131755992, 2131755291, 2131755292, 2131755288})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title:
                // A tap on the title is forwarded to the visible page, as onFragmentDismiss does.
                pagerAdapter.getFragment(mViewPager.getCurrentItem()).onFragmentDismiss();
                break;
            case R.id.left:
                getActivity().finish();
                break;
            case R.id.right:
                // Requires both the login check and the account check, like onPreDestroy, before
                // opening the publish screen.
                if (LoginChecker.checkLogin(getActivity(), true)) {
                    if (LoginChecker.checkAccount(getActivity())) {
                        startActivityForResult(ThreadPublishActivity.newIntent(getActivity(),
                                JsonUtil.toJson(threadForum), 401), 401);
                    }
                }
                break;

            case R.id.ll_admins:
            case R.id.logo:
                // The forum detail screen needs the loaded forum, so taps before the info request
                // succeeds do nothing.
                if (forumInfo != null) {
                    startActivityForResult(SimpleActivity.newIntentWithStrings(getActivity(),
                            11, JsonUtil.toJson(forumInfo.forum), null), 24);

                }
                break;
            case R.id.collect:
                if (forumInfo != null) {

                    // Users who are not identified are sent to login instead of toggling.
                    if (AppState.isUserIdentified()) {
                            toggleCollect();
                    } else {
                        doLoginByActivity(true);
                    }
                }
                break;

            case R.id.ll_hot_thread:
                if (forumInfo != null) {
                    // Opens the hot thread by its tid, with an empty string and 0 as the other
                    // arguments.
                    startActivity(ThreadActivity.createIntent(getActivity(), forumInfo.hot_thread.tid, "", 0));
                }
                break;
            case R.id.search:
                if (forumInfo != null) {
                    // Search is limited to this forum's fid.
                    startActivity(ThreadSearchActivity.newIntent(getActivity(), forumInfo.forum.fid));
                }
                break;
            default:
                break;
        }
    }
}
