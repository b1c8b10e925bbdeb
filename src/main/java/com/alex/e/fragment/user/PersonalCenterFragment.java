/*
 * Shows a user's profile page: a collapsible header with cover, avatar, name, counters and a
 * follow or edit button, above four timeline tabs in a ViewPager. All data and actions go through
 * a PersonalCenterPresenter. onCreate hands it the arguments, and initViews wires the app-bar
 * listeners and passes it the cover's measured height. loadData starts it, and updateUserInfo and
 * updateFocusState redraw the header from its state. The tabs are built once: in initViews if the
 * presenter already has a uid, otherwise on the first updateUserInfo. Collapsing and expanding the
 * header swap the cover between a dimmed cached bitmap and a freshly loaded image, and fade the
 * toolbar title in or out.
 */
package com.alex.e.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.app.misc.AppBarStateListener;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.mvp.presenter.PersonalCenterPresenter;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.e.ui.base.BaseMvpFragment;
import com.alex.e.ui.view.PersonalCenterView;
import com.alex.app.util.AppHelper;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;
import com.flyco.roundview.RoundLinearLayout;

public class PersonalCenterFragment extends BaseMvpFragment implements PersonalCenterView {
    /**
     * Null until loadTabs has run with a non-empty uid; handleTransitionIntent and updateUserInfo
     * test it for exactly that case.
     */
    private TabPagerAdapter adapter;

    /**
     * Arguments go under the keys "0" (uid) and "1" (userInfoFrom). onCreate passes the whole
     * Bundle to the presenter's onInit, so any change to these keys must be matched there.
     */
    public static PersonalCenterFragment newInstance(String uid, String userInfoFrom) {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        Bundle args = new Bundle();
        args.putString("0", uid);
        args.putString("1", userInfoFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the four timeline tabs for uid and binds them to the tab strip. An empty or null uid
     * leaves adapter null so a later call can build them. Position to type number passed to
     * TimelineListFragment: 0→0, 1→2, 2→3, 3→1.
     */
    private void loadTabs(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            adapter = new TabPagerAdapter(getChildFragmentManager());

            // Only this first page is not flagged lazy; it is the page shown when the pager opens.
            TimelineListFragment fragmentFeed = TimelineListFragment.newInstance(uid, 0);
            adapter.addFragment(fragmentFeed, "动态");

            TimelineListFragment fragmentMain = TimelineListFragment.newInstance(uid, 2);
            fragmentMain.setLazy(true);
            adapter.addFragment(fragmentMain, "主题");

            TimelineListFragment fragmentReply = TimelineListFragment.newInstance(uid, 3);
            fragmentReply.setLazy(true);
            adapter.addFragment(fragmentReply, "回复");


            TimelineListFragment fragmentWeb = TimelineListFragment.newInstance(uid, 1);
            fragmentWeb.setLazy(true);
            adapter.addFragment(fragmentWeb, "随拍");

            mViewPager.setAdapter(adapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // Each page is marked user-visible when it is selected, so the pages flagged lazy
            // receive the hint as the user swipes or taps a tab.
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    adapter.getFragment(position).setUserVisibleHint(true);
                }
            });
            mViewPager.setCurrentItem(0);
            // ViewPager reports no selection when asked for the item it already shows, so page 0
            // never gets onPageSelected; posting marks it visible after the pager's pending layout
            // pass instead.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    adapter.getFragment(0).setUserVisibleHint(true);
                }
            });
        }
    }

    /**
     * Shows number followed by text, with the number part 1.3 times larger and black. For example
     * "12" and " 粉丝" give a 5-character string in which only characters 0 and 1 are styled.
     * INCLUSIVE_EXCLUSIVE means text inserted before the number would take the style, but text
     * after it would not.
     */
    private void setNumberText(String number, String text, TextView tv) {
        SpannableString spannableString1 = new SpannableString(number + text);
        spannableString1.setSpan(new RelativeSizeSpan(1.3f), 0, number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, number.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString1);
    }

    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.icon)
    SquareRoundImageView mIcon;
    @BindView(R.id.focusIcon)
    ImageView mFocusIcon;
    @BindView(R.id.focusText)
    TextView mFocusText;
    @BindView(R.id.focusLayout)
    RoundLinearLayout mFocusLayout;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.sex)
    ImageView mSex;
    @BindView(R.id.signature)
    TextView mSignature;
    @BindView(R.id.numberFocus)
    TextView mNumberFocus;
    @BindView(R.id.numberFans)
    TextView mNumberFans;
    @BindView(R.id.numberThread)
    TextView mNumberThread;
    @BindView(R.id.numberWeibo)
    TextView mNumberWeibo;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    /**
     * Toolbar title: kept at alpha 0 while the header is expanded and faded in with the username
     * when it collapses.
     */
    @BindView(R.id.title_new)
    TextView mTitleNew;
    @BindView(R.id.px1_new)
    View mPx1New;
    @BindView(R.id.titleLayout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.iconLayout)
    FrameLayout mIconLayout;
    /**
     * Add-cover button: shown only to the profile owner, and hidden while the header is collapsed.
     */
    @BindView(R.id.addBackground)
    View mAddBackground;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.floatingActionButton)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.iconRightCamera)
    View mIconRightCamera;

    @Override
    protected void initViews() {
        // Every state other than COLLAPSED takes the expanded path.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.COLLAPSED) {
                    onAppBarCollapsed();
                } else {
                    onAppBarExpanded();
                }
            }
        });
        // This second listener receives every raw offset, not just state changes, and passes it
        // with the avatar frame to the presenter on each scroll step.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ((PersonalCenterPresenter) presenter).bindFeedItem(verticalOffset, mIconLayout);
            }
        });
        // The cover's height is only known after layout, hence the post. The null check covers
        // views unbound before the runnable runs, since unbind sets this field to null.
        mBackground.post(new Runnable() {
            @Override
            public void run() {
                if (mBackground != null) {
                    ((PersonalCenterPresenter) presenter).loadFeedPage(mBackground.getHeight());
                }
            }
        });
        // The uid comes from the presenter, which received the arguments in onCreate; if it is
        // empty here, updateUserInfo builds the tabs later.
        loadTabs(((PersonalCenterPresenter) presenter).getUid());
    }

    /**
     * The null check skips all work once the views are unbound. The owner sees the add-cover
     * button again, the dim filter set on collapse is removed, the cover is reloaded from its URL,
     * and it becomes clickable again.
     */
    private void onAppBarExpanded() {
        if (mAddBackground != null) {
            if (((PersonalCenterPresenter) presenter).isSelf()) {
                mAddBackground.setVisibility(View.VISIBLE);
            }
            // This resets the title to alpha 0, 30px down, which is the start point that the
            // collapse animation brings back to 0. Any running fade-in is cancelled first, and the
            // reset happens whenever the title is not fully hidden.
            mTitleNew.animate().cancel();
            if (mTitleNew.getAlpha() != 0) {
                mTitleNew.setAlpha(0);
                mTitleNew.setTranslationY(30);
            }
            mBackground.clearColorFilter();

            // No image load happens before the presenter has profile data.
            if (((PersonalCenterPresenter) presenter).getPersonalCenter() != null)
                ImageUtils.loadBitmapImage(((PersonalCenterPresenter) presenter).getPersonalCenter().coverImageUrl, mBackground, !AppHelper.isWifiOrNoNetwork());
            mBackground.setClickable(true);
        }
    }

    /**
     * Reverse of onAppBarExpanded. Hides the add-cover button and fades the username title in from
     * its reset state, starting after 200 ms and lasting 300 ms. Dims the cover with a
     * black_alpha_30 filter and shows the presenter's cached cover bitmap when one exists. The
     * cover takes no clicks while collapsed.
     */
    private void onAppBarCollapsed() {
        if (mAddBackground != null) {
            mAddBackground.setVisibility(View.GONE);
            if (((PersonalCenterPresenter) presenter).getPersonalCenter() != null) {
                mTitleNew.setText(((PersonalCenterPresenter) presenter).getPersonalCenter().username);
                mTitleNew.animate().alpha(1).translationY(0).setStartDelay(200).setDuration(300).start();
            }
            mBackground.setColorFilter(ContextCompat.getColor(getContext(), R.color.black_alpha_30));
            if (((PersonalCenterPresenter) presenter).getCoverBitmap() != null) {
                mBackground.setImageBitmap(((PersonalCenterPresenter) presenter).getCoverBitmap());
            }

            mBackground.setClickable(false);
        }
    }

    /**
     * Forwards the dismiss to the tab page now shown, but only once profile data exists. Taps on
     * the title also arrive here through onClick.
     */
    @Override
    public void onFragmentDismiss() {
        super.onFragmentDismiss();
        if (((PersonalCenterPresenter) presenter).getPersonalCenter() != null) {
            BaseFragment fragment = adapter.getFragment(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onFragmentDismiss();
            }
        }
    }

    @Override
    protected void loadData() {
        ((PersonalCenterPresenter) presenter).onStart2();
    }

    /**
     * Passes a returned result to the tab page now shown; before the tabs exist there is no page
     * to receive it, so it is dropped.
     */
    @Override
    public void handleTransitionIntent(int requestCode, Intent data) {
        if (adapter == null) {
            return;
        }
        BaseFragment fragment = adapter.getFragment(mViewPager.getCurrentItem());
        if (fragment != null) {
            fragment.handleTransitionIntent(requestCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    /**
     * newPresenter returns this PersonalCenterPresenter, which is what makes every cast of
     * presenter in this class hold.
     */
    protected PersonalCenterPresenter createPresenter() {
        return new PersonalCenterPresenter(this);
    }

    protected HostViewPresenter newPresenter() {
        return createPresenter();
    }


    /**
     * Requires the presenter to hold a non-null PersonalCenter, since pc is dereferenced at once.
     * Fills the header, builds the tabs if they don't exist yet, then switches the header between
     * owner and visitor modes.
     */
    @Override
    public void updateUserInfo() {
        PersonalCenter pc = ((PersonalCenterPresenter) presenter).getPersonalCenter();
        mName.setText(pc.username);
        mSex.setImageResource(AppHelper.getGenderIcon(pc.gender));

        ImageUtils.loadImage(pc.icon, mIcon);
        ImageUtils.loadImageOrPlaceholder(pc.coverImageUrl, mBackground, !AppHelper.isWifiOrNoNetwork());

        if (adapter == null) {
            loadTabs(pc.uid);
        }
        // An empty or null userHonor falls back to a fixed placeholder line.
        mSignature.setText(TextUtils.isEmpty(pc.userHonor) ? "这个人很懒，什么都没有留下" : pc.userHonor);
        setNumberText(String.valueOf(pc.followNum), " 关注", mNumberFocus);
        setNumberText(String.valueOf(pc.fanNum), " 粉丝", mNumberFans);
        setNumberText(String.valueOf(pc.threadAllTotalNum), " 帖子", mNumberThread);
        setNumberText(String.valueOf(pc.suipaiAllTotalNum), " 随拍", mNumberWeibo);
        // Owner: the button offers profile editing, the camera badge and add-cover button show,
        // and chat is hidden. Visitor: the button reflects follow state through updateFocusState.
        if (((PersonalCenterPresenter) presenter).isSelf()) {
            mFocusText.setText("编辑个人资料");
            mIconRightCamera.setVisibility(View.VISIBLE);
            mFocusIcon.setVisibility(View.GONE);
            mAddBackground.setVisibility(View.VISIBLE);
            mFloatingActionButton.setVisibility(View.GONE);
        } else {
            mFocusText.setText("关注");
            mIconRightCamera.setVisibility(View.GONE);
            updateFocusState();
            mFocusIcon.setVisibility(View.VISIBLE);
            mAddBackground.setVisibility(View.GONE);
            // The chat button appears only when isAllowPrivateChat is exactly 1; otherwise its
            // visibility is left unchanged. It starts two 56 dp heights below its place (336 px at
            // density 3) and springs up with a slight overshoot, starting after 300 ms and lasting
            // 500 ms.
            if (pc.isAllowPrivateChat == 1) {
                mFloatingActionButton.setVisibility(View.VISIBLE);
                mFloatingActionButton.setTranslationY(ScreenUtils.dpToPx(56) * 2);
                mFloatingActionButton.animate().translationY(0).setInterpolator(new OvershootInterpolator(1)).setStartDelay(300).setDuration(500).start();
            }
        }
    }

    /**
     * The view binding routes all eight ids here. Cover taps arrive only while the header is
     * expanded, because collapsing makes the cover non-clickable. The more-options popup is
     * anchored to the mPx1New view.
     */
    @OnClick({R.id.background, R.id.iconLayout, R.id.focusLayout, R.id.left_new, R.id.title_new, R.id.right_new, R.id.addBackground, R.id.floatingActionButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.background:
                ((PersonalCenterPresenter) presenter).onCoverClick(v);
                break;
            case R.id.addBackground:
                ((PersonalCenterPresenter) presenter).pickCoverImage();
                break;
            case R.id.iconLayout:
                ((PersonalCenterPresenter) presenter).onAvatarClick(mIcon);
                break;

            case R.id.focusLayout:
                ((PersonalCenterPresenter) presenter).onFriendAction();
                break;
            case R.id.left_new:
                getActivity().finish();
                break;
            case R.id.title_new:
                onFragmentDismiss();
                break;
            case R.id.right_new:
                ((PersonalCenterPresenter) presenter).showMorePopup(mPx1New);
                break;
            case R.id.floatingActionButton:
                ((PersonalCenterPresenter) presenter).onChatClick();
                break;
        }
    }

    /**
     * The arguments reach the presenter here, which in the fragment lifecycle is earlier than view
     * creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PersonalCenterPresenter) presenter).onInit(getArguments());
    }

    /**
     * While the presenter's isPanelShown is true, the label is hidden and the button turns theme
     * orange with the focused icon. Otherwise it is white, with the label and the plain icon. The
     * result depends only on that flag, so it can be called again after each follow action.
     */
    @Override
    public void updateFocusState() {
        if (((PersonalCenterPresenter) presenter).isPanelShown()) {
            mFocusText.setVisibility(View.GONE);
            mFocusLayout.getDelegate().a(ContextCompat.getColor(getContext(), R.color.theme_orange));
            mFocusIcon.setImageResource(R.drawable.ic_personal_center_focused);
        } else {
            mFocusLayout.getDelegate().a(ContextCompat.getColor(getContext(), R.color.white));
            mFocusText.setVisibility(View.VISIBLE);
            mFocusIcon.setImageResource(R.drawable.ic_personal_center_focus);
        }
    }
}
