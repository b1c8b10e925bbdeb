/*
 * Hosts the live room's comment area, which is a three-page tabbed ViewPager above an input bar
 * with a text box, emoji and tools buttons, and a send/shang button pair. The LivePresenter from
 * createPresenter3 receives the input widgets in initViews and opens the socket in loadData. It
 * then calls back through LiveCommentView methods such as setupChatTabs, onLoginResponse and
 * onLiveResponse, which this fragment forwards to the chat page (index 0) and the shang page
 * (index 2). The flags hasInputText and hasPendingGift decide in refreshSendButton which button
 * shows, and sendComment branches on that visibility.
 */
package com.alex.e.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.live.HongBaoInfo;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.bean.live.ShangPayResult;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.misc.ShangPayDialogFragment;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.LivePresenter;
import com.alex.e.ui.base.BaseMvpFragment;
import com.alex.e.ui.view.LiveCommentView;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.e.view.ChatLinearLayout;
import com.alex.e.view.DotTabLayout;
import com.alex.e.view.ty.TyEditText;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundTextView;

/**
 * 直播界面-聊天赏礼主界面
 */
public class LiveCommentMainFragment extends BaseMvpFragment
        implements BaseFragment.FragmentListener, LiveCommentView {

    @BindView(R.id.tabLayoutTopLine)
    View mTabLayoutTopLine;

    @BindView(R.id.tabLayout)
    DotTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.commentTextBox)
    TyEditText mCommentTextBox;

    @BindView(R.id.container)
    FrameLayout mContainer;

    @BindView(R.id.chooseEmoji)
    TyImageView chooseEmoji;

    @BindView(R.id.iv_tools)
    TyImageView chooseImage;

    @BindView(R.id.chatLayout)
    ChatLinearLayout chatLayout;

    @BindView(R.id.send)
    RoundTextView commentSend;

    @BindView(R.id.tv_shang)
    RoundTextView commentShang;

    /**
     * Created in initViews, so initViews must run before setupChatTabs uses it.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Both stay null until setupChatTabs runs, which is why every forwarding method checks them
     * first.
     */
    private LiveCommentListFragment chatFragment;
    private LiveShangMainFragment shangFragment;

    /**
     * Set only by loadLiveInfo and used by the shang dialog and shang page; setupChatTabs takes
     * its own roomId parameter for the chat page instead.
     */
    private String roomId;
    /**
     * Set through onShangStateChanged; while true the send button shows even with an empty text
     * box.
     */
    private boolean hasPendingGift;

    @BindView(R.id.tv_send)
    ViewGroup layoutRight;
    /**
     * 直接输入内容
     */
    private boolean hasInputText;

    /**
     * Hides the keyboard before any check. If login is missing it only starts login, and if the
     * presenter has no LiveInfo yet nothing is shown.
     */
    private void showMenu() {
        hideKeyboard();
        if (!ensureLoggedIn()) return;
        LiveInfo liveInfo = ((LivePresenter) presenter).getLiveInfo();
        if (liveInfo != null) {
            ShangPayDialogFragment
                    .newInstance(liveInfo.anchor_name, liveInfo.anchor_head_portrait_url, roomId,
                            liveInfo.dashang_moneys)
                    .show(getChildFragmentManager(), "ShareFragment");
        }
    }

    /**
     * Returns false after starting login with doLoginByActivity(true), so callers just return.
     */
    private boolean ensureLoggedIn() {
        if (!AppState.isUserIdentified()) {
            doLoginByActivity(true);
            return false;
        }
        return true;
    }

    public void loadLiveInfo(LiveInfo liveInfo, String roomId, boolean useResultTheme) {
        ((LivePresenter) presenter).setLiveInfo(liveInfo, useResultTheme);
        this.roomId = roomId;
    }

    @Override
    public void onLoginResponse(LiveLoginResponse response) {
        if (chatFragment != null) {
            chatFragment.showWelcome(response);
        }
    }

    /**
     * Every response goes to the chat page, and judgeType 1 or 2 also goes to the shang page. For
     * example, a type-1 response while page 0 is current reaches shang through
     * onLiveResponseForced(response, true); on page 2 it uses the plain onLiveResponse.
     */
    @Override
    public void onLiveResponse(LiveResponse response) {
        if (chatFragment != null) {
            chatFragment.onLiveResponse(response);
        }
        if (response.judgeType() == 1 || response.judgeType() == 2) {// 打赏信息
            if (shangFragment != null) {
                if (mViewPager != null && mViewPager.getCurrentItem() == 2) {
                    shangFragment.onLiveResponse(response);
                } else {
                    shangFragment.onLiveResponseForced(response, true);
                }
            }
        }
    }

    /**
     * A null result is ignored; otherwise only its money value reaches the presenter.
     */
    public void onShangPaid(ShangPayResult result) {
        if (result != null) {
            ((LivePresenter) presenter).sendDaShang(result.money);
        }
    }

    @Override
    public void onStringResult(String json) {

    }

    @Override
    public void onFragCallback(FragCallback callback) {
    }

    /**
     * Clearing first makes repeated calls rebuild the pages instead of appending. The add order
     * fixes the indices 0 chat, 1 intro and 2 shang that the page listener and onLiveResponse
     * depend on. LiveInfo is read without a null check, so the presenter must already hold one.
     */
    @Override
    public void setupChatTabs(String roomId, String token) {
        pagerAdapter.clear();
        LiveInfo liveInfo = ((LivePresenter) presenter).getLiveInfo();
        chatFragment = LiveCommentListFragment
                .newInstance(roomId, token, liveInfo.compere_uids, liveInfo.anchor_name,
                        liveInfo.anchor_head_portrait_url);
        pagerAdapter.addFragmentAndNotify(chatFragment, "边看边聊", false);

        pagerAdapter.addFragmentAndNotify(LiveIntroFragment
                        .newInstance(liveInfo.anchor_name, liveInfo.anchor_head_portrait_url, liveInfo.play_time,
                                liveInfo.content),
                "简介", false);

        // Uses the roomId field from loadLiveInfo, not the method's roomId parameter.
        shangFragment = LiveShangMainFragment.newInstance(this.roomId);
        pagerAdapter.addFragmentAndNotify(shangFragment, "打赏排行", false);
        pagerAdapter.notifyDataSetChanged();
    }

    public void appendText(String text) {
        mCommentTextBox.getEditableText().append(text);
    }

    /**
     * The shang page reports whether it has something pending, and the button pair is refreshed at
     * once.
     */
    @Override
    public void onShangStateChanged(boolean hasText) {
        this.hasPendingGift = hasText;
        refreshSendButton();
    }

    public void setHasInputText(boolean hasInputText) {
        this.hasInputText = hasInputText;
        refreshSendButton();
    }

    /**
     * A panel the presenter reports as hidden consumes the back press; otherwise the default
     * handling runs.
     */
    @Override
    public boolean onBackPressed2() {
        if (((LivePresenter) presenter).hidePanelIfShown()) return true;
        return super.onBackPressed2();
    }

    /**
     * The presenter needs all its widgets before onStart2 runs.
     */
    @Override
    protected void initViews() {
        ((LivePresenter) presenter).setMoreButton(chooseImage);
        ((LivePresenter) presenter).bindClick(layoutRight);
        ((LivePresenter) presenter).setEditText(mCommentTextBox);
        ((LivePresenter) presenter).setPanel(mContainer);
        ((LivePresenter) presenter).setFaceButton(chooseEmoji);
        ((LivePresenter) presenter).onStart2();
        mTabLayoutTopLine.setVisibility(View.GONE);
        mTabLayout.setTabMode(0);
        if (getActivity() != null)
            mTabLayout
                    .setSelectedTabIndicatorColor(
                            ContextCompat.getColor(getActivity(), R.color.theme_orange));

        // Makes the tab strip only as wide as its tabs and centres it in its frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mTabLayout.setLayoutParams(lp);
        mTabLayout.setupWithViewPager(mViewPager);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive, so the chat and shang fragments stay attached
        // while off screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Entering the shang page reloads its current tab, and the intro page gets an
                // explicit visible hint.
                if (position == 2) {
                    if (shangFragment != null) {
                        shangFragment.reloadCurrentTab();
                    }
                }
                if (position == 1) {
                    pagerAdapter.getFragment(position).setUserVisibleHint(true);
                }
            }
        });
        mCommentTextBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action with non-blank text sends. Returning false in other
                // cases leaves the key to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String s = mCommentTextBox.getText().toString();
                    if (s != null && !TextUtils.isEmpty(s.trim())) {
                        sendComment();
                        return true;
                    }
                }
                return false;
            }
        });
        mCommentTextBox.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Uses isEmpty without trim, so text of only spaces still counts as input and
                // shows the send button.
                setHasInputText(!TextUtils.isEmpty(s));
            }
        });
        // The box starts unfocusable, so a tap reaches the click listener below. It becomes
        // focusable only after those checks pass and turns unfocusable again whenever it loses
        // focus.
        mCommentTextBox.setFocusable(false);
        mCommentTextBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mCommentTextBox.clearFocus();
                    mCommentTextBox.setFocusable(false);
                }
            }
        });

        /*
         *评论框点击事件
         */
        mCommentTextBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gates run in order: identity first, then is_allow_comment == -1, which shows
                // a dialog and drops focus, then LoginChecker. Only after all of them does the box
                // take focus, show the keyboard, hide the panel and reset the icons.
                if (!AppState.isUserIdentified()) {
                    doLoginByActivity(true);
                    return;
                }
                if (((LivePresenter) presenter).getLiveInfo() != null &&
                        ((LivePresenter) presenter).getLiveInfo().is_allow_comment == -1) {
                    DialogUtils.showMessageWithText(getActivity(), "抱歉，不能回复了哦~", "确定");
                    mCommentTextBox.clearFocus();
                    mCommentTextBox.setFocusable(false);
                    ((LivePresenter) presenter).hideKeyboard();
                } else {
                    if (LoginChecker.check(getActivity())) {
                        mCommentTextBox.setFocusable(true);
                        mCommentTextBox.setFocusableInTouchMode(true);
                        mCommentTextBox.requestFocus();

                        ((LivePresenter) presenter).showKeyboard();
                        ((LivePresenter) presenter).getPanel().setVisibility(View.GONE);
                        ((LivePresenter) presenter).resetInputIcons();
                    }

                }
            }
        });

        /**
         * 表情图标
         */
        chooseEmoji.setOnClickListener(new View.OnClickListener() {
            // Same gates as the text box, then the presenter's onClick receives this view so it
            // can tell which button was pressed.
            @Override
            public void onClick(View v) {
                if (!AppState.isUserIdentified()) {
                    doLoginByActivity(true);
                    return;
                }
                if (((LivePresenter) presenter).getLiveInfo() != null &&
                        ((LivePresenter) presenter).getLiveInfo().is_allow_comment == -1) {
                    DialogUtils.showMessageWithText(getActivity(), "抱歉，不能回复了哦~", "确定");
                    mCommentTextBox.clearFocus();
                    mCommentTextBox.setFocusable(false);
                    ((LivePresenter) presenter).hideKeyboard();
                } else {
                    if (LoginChecker.check(getActivity())) {
                        ((LivePresenter) presenter).onClick(v);
                    }
                }
            }
        });

        /****
         * 图片按钮
         ***/
        chooseImage.setOnClickListener(new View.OnClickListener() {
            // Same gates again, delegating the tools button to the presenter.
            @Override
            public void onClick(View v) {
                if (!AppState.isUserIdentified()) {
                    doLoginByActivity(true);
                    return;
                }

                if (((LivePresenter) presenter).getLiveInfo() != null &&
                        ((LivePresenter) presenter).getLiveInfo().is_allow_comment == -1) {
                    DialogUtils.showMessageWithText(getActivity(), "抱歉，不能回复了哦~", "确定");
                    mCommentTextBox.clearFocus();
                    mCommentTextBox.setFocusable(false);
                    ((LivePresenter) presenter).hideKeyboard();
                } else {
                    if (LoginChecker.check(getActivity())) {
                        ((LivePresenter) presenter).onClick(v);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        ((LivePresenter) presenter).openSocket();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_comment;
    }

    /**
     * Every presenter cast in this class relies on createPresenter returning this LivePresenter.
     */
    protected LivePresenter createPresenter3() {
        return new LivePresenter(this);
    }

    /**
     * Text or a pending shang shows send; otherwise shang shows. INVISIBLE rather than GONE keeps
     * both buttons' space in the layout.
     */
    public void refreshSendButton() {
        if (hasInputText || hasPendingGift) {
            commentShang.setVisibility(View.INVISIBLE);
            commentSend.setVisibility(View.VISIBLE);
        } else {
            commentShang.setVisibility(View.VISIBLE);
            commentSend.setVisibility(View.INVISIBLE);
        }
    }

    public void resetToFirstPage() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        if (chatFragment != null) {
            chatFragment.scrollToBottom();
        }
    }

    /**
     * Branches on the button state set by refreshSendButton. If send is visible, it sends when
     * there is text or the presenter holds images. It then clears the box, hides the keyboard and
     * collapses any panel even if nothing was sent. If send is hidden, it opens the shang dialog
     * instead.
     */
    @Override
    public void sendComment() {
        LogUtil.logMessage("commentSend.getVisibility() == View.VISIBLE " +
                (commentSend.getVisibility() == View.VISIBLE));
        if (commentSend.getVisibility() == View.VISIBLE) {
            ((LivePresenter) presenter).resetInputIcons();
            if (!ensureLoggedIn()) return;
            String value = mCommentTextBox.getText().toString();
            if (!TextUtils.isEmpty(value) || ((LivePresenter) presenter).hasImages()) {
                ((LivePresenter) presenter).sendText(value);
                resetToFirstPage();
            }
            // Clearing fires the text watcher, so hasInputText becomes false and shang shows again
            // unless a shang is pending.
            mCommentTextBox.setText(null);
            hideKeyboard();
            onBackPressed2();
        } else {
            showMenu();
        }
    }

    public void hideKeyboard() {
        KeyboardUtil.hideSoftInput(getActivity(), mCommentTextBox);
    }

    /**
     * Request code 10001 with RESULT_OK reloads the host, which is cast to LiveActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                ((LiveActivity) getActivity()).reload();
            }
        }
    }

    @UiThread
    @Override
    public void onEvent(Result result) {
        // Only the "redPackUserAdd" tag is handled: its JSON value is parsed into HongBaoInfo and
        // the id, money and provider name go to the presenter.
        if ("redPackUserAdd".equals(result.tag)) {
            LogUtil.logMessage("livecommentmain result");
            HongBaoInfo hongBaoInfo = JsonUtil.parseObject(result.value, HongBaoInfo.class);
            ((LivePresenter) presenter).sendHongBao(hongBaoInfo.getId(), hongBaoInfo.getMoney(), hongBaoInfo.getProvider_name());
        }

    }

    @Override
    protected HostViewPresenter createPresenter() {
        return createPresenter3();
    }
}
