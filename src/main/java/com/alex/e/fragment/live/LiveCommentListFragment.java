/*
 * Shows a live room's chat list, loads older pages through LiveCommentPresenter and adds real-time
 * messages as they arrive. initViews reads the arguments, builds the adapter and wires the touch,
 * scroll and click listeners, then loadData asks for the first page with the cursor -1. Each
 * onCommentsLoaded stores the returned message_first_id as the cursor for the next older page.
 * onLiveResponse either toggles the red-pack icon or adds a chat message, then scrolls down or
 * shows the new-message tip. The shared autoScrollEnabled flag is cleared by any touch on the list
 * and set again whenever the tip is hidden.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.live.LiveChatAdapter;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.base.BaseFragment;
import com.alex.e.binding.FragmentLiveCommentListBinding;
import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.presenter.LiveCommentPresenter;
import com.alex.app.misc.ValueSubscriber;
import com.alex.e.ui.view.LiveCommentCallback;
import com.alex.e.ui.base.BaseBindingFragment;
import com.alex.app.util.ActivityUtil;
import com.alex.app.util.AnimationUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.e.view.CustomItemAnimator;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for LiveCommentPresenter, which gets this instance in createPresenter, and as a
 * StringCallback for string results.
 */
public class LiveCommentListFragment
        extends BaseBindingFragment<LiveCommentPresenter, FragmentLiveCommentListBinding>
        implements BaseDialogFragment.StringCallback,
                   LiveCommentCallback {

    /**
     * Used by loadData for the first load, which makes onCommentsLoaded replace the whole list and
     * scroll to the end.
     */
    public static int MODE_PREPEND = 0;

    /**
     * Used for each older page, which onCommentsLoaded inserts at the top of the list.
     */
    public static int MODE_APPEND = 1;

    /**
     * Filled from arguments "3" and "4" in initViews and sent with each red-pack result request.
     */
    private String anchorId, roomId;

    /**
     * While true, each new live message scrolls the list to the end; while false, a message
     * arriving far from the end shows the bottom tip instead.
     */
    private boolean autoScrollEnabled = true;

    /**
     * Arguments are stored under the keys "0" to "4", and initViews reads them back by the same
     * keys, so the two must change together. The hostId argument ends up in roomId.
     */
    public static LiveCommentListFragment newInstance(
            String title,
            String subtitle,
            ArrayList<String> items,
            String anchorId,
            String hostId
                                                     )
    {
        Bundle bundle = new Bundle();
        bundle.putString("0", title);
        bundle.putString("1", subtitle);
        bundle.putStringArrayList("2", items);
        bundle.putString("3", anchorId);
        bundle.putString("4", hostId);
        LiveCommentListFragment fragment = new LiveCommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_comment_list;
    }

    @Override
    protected LiveCommentPresenter createPresenter() {
        return new LiveCommentPresenter(this);
    }

    private void disposeHideTimer() {
        // The listener is null until the first welcome message, so it is only disposed once it
        // exists and is still live.
        if (binding.getListener() != null && !binding.getListener().isDisposed()) {
            binding.getListener().dispose();
        }
    }

    // Subscriber that hides the welcome message when the timer fires
    private ValueSubscriber<Long> createHideTimer() {
        // Disposing first leaves only one pending hide, so a second welcome within three seconds
        // gets a full three seconds of its own.
        disposeHideTimer();
        binding.setListener(
                new ValueSubscriber() {

                    @Override
                    public void next(Object value) {
                        hideTopMessage((Long) value);
                    }

                    public void hideTopMessage(Long l) {
                        if (binding.topMsg != null) {
                            binding.topMsg.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                           );
        return binding.getListener();
    }

    @Override
    protected void initViews() {
        binding.setTitle(getArguments().getString("0"));
        binding.setSubtitle(getArguments().getString("1"));
        binding.setItems(getArguments().getStringArrayList("2"));
        anchorId = getArguments().getString("3");
        roomId = getArguments().getString("4");
        // -1 is the starting cursor that loadData sends before any page has been loaded.
        binding.setPosition(-1);
        binding.setAdapterListener(new LiveChatAdapter());
        // The argument strings are handed to the adapter as keywords.
        binding.getAdapterListener().setKeywords(binding.getItems());
        binding.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setLayoutManager(binding.getLayoutManager());
        binding.getAdapterListener().bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setItemAnimator(new CustomItemAnimator());
        binding.recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // canScrollVertically(1) being false means the list rests at its last
                            // row. Hiding the tip there also turns auto-scroll back on.
                            if (!recyclerView.canScrollVertically(1)) {
                                hideNewMessageTip(false);
                            }
                        }
                    }
                }
                                                );
        binding.recyclerView.setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch, including a drag to read older messages, stops auto-scroll
                        // until the tip is hidden again.
                        autoScrollEnabled = false;
                        BaseFragment parentFragment = (BaseFragment) LiveCommentListFragment.this.getParentFragment();
                        if (parentFragment != null) {
                            parentFragment.onBackPressed2();
                        }
                        // Returning false lets the RecyclerView still handle the touch and scroll.
                        return false;
                    }
                }
                                               );
        binding.getAdapterListener().setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                LogUtil.logMessage("onItemClick");
                switch (v.getId()) {
                    case R.id.contentImage:
                        // Opens the image pager built from the adapter's data for the tapped
                        // position.
                        ActivityUtil.startActivity(getActivity(),
                                ImageViewPagerActivity.newIntentWithFlag(getContext(),
                                        binding.getAdapterListener().isContentType(position),binding
                                                .getAdapterListener().ensureRecyclerView(), false), null);
                        break;

                    case R.id.fl_hongbao:
                        // Asks the presenter for the result of the red pack attached to the tapped
                        // message.
                        presenter.showHongBaoResult(anchorId, roomId, binding.getAdapterListener().getItem(position)
                                .getHongBaoInfo().getId());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                presenter.showCommentMenu(v, position);
                // Returning true consumes the long click after the presenter shows the comment
                // menu.
                return true;
            }
        });
        binding.bottomMsg
                .setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the new-message tip jumps to the newest message and hides the
                        // tip.
                        scrollToBottom();
                    }
                }
                                   );
        binding.getAdapterListener().setUpFetchListener(
                new com.chad.library.a.a.b_2.g() {

                    @Override
                    public void a() {
                        // The position binding is passed as the cursor. onCommentsLoaded replaces
                        // it with message_first_id after each load.
                        presenter.loadComments(
                                LiveCommentListFragment.MODE_APPEND,
                                binding.getTitle(),
                                binding.getSubtitle(),
                                binding.getPosition()
                                              );
                    }
                }
                                      );
        binding.hongbaoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is hidden before the presenter shows the detail dialog.
                binding.hongbaoIcon.setVisibility(View.GONE);
                presenter.showDetailDialog();
                LogUtil.logMessage("ivHongbao onClick");
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.loadComments(
                LiveCommentListFragment.MODE_PREPEND,
                binding.getTitle(),
                binding.getSubtitle(),
                binding.getPosition()
                              );
    }

    @Override
    public void onValue(String result) {
        // Only operate_parse_success is forwarded, and the parent fragment must implement
        // BaseFragment.FragmentListener for the cast to succeed.
        if ("operate_parse_success".equals(result)) ((BaseFragment.FragmentListener) getParentFragment())
                .onStringResult("operate_parse_success");
    }

    @Override
    public void onCommentsLoaded(int mode, LiveComment liveComment) {
        // Stores the first message id as the position. The next load-more call sends it to the
        // presenter as message_largest_id.
        binding.setPosition(liveComment.message_first_id);
        // MODE_PREPEND replaces the list with the first page. Any other mode inserts an older page
        // at the top and then ends the load-more state.
        if (mode == MODE_PREPEND) {
            appendMessages(liveComment.messages);
        } else {
            addMessages(liveComment.messages);
            endLoadMore(false);
        }
    }

    public void showWelcome(LiveLoginResponse state) {
        String name;
        // An empty user name becomes a single space, so the colored span below still covers one
        // character.
        if (TextUtils.isEmpty(state.user_name)) {
            name = " ";
        } else {
            name = state.user_name;
        }

        SpannableString sp = new SpannableString("欢迎\"" + name + "\"进入房间");
        ForegroundColorSpan fs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_live_msg));
        // The text before the name is three characters long, so the span runs from index 3 to 3 +
        // name length. For a 4-character name it covers indices 3 to 7.
        sp.setSpan(fs, 3, 3 + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.topMsg.setVisibility(View.VISIBLE);
        binding.topMsg.setText(sp);
        // After three seconds the subscriber from createHideTimer makes topMsg invisible.
        Observable.timer(3L, TimeUnit.SECONDS).subscribe(createHideTimer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending hide so that it cannot touch the view after the fragment is destroyed.
        disposeHideTimer();
    }

    public void onLiveResponse(LiveResponse response) {
        LogUtil.logInt(response.judgeType());
        // A red-pack add event goes to the presenter and shows the icon, a delete event hides it,
        // and only other responses are added as chat messages.
        if(response.isHongAdd()){
            presenter.setResponse(response);
            binding.hongbaoIcon.setVisibility(View.VISIBLE);
        }else if(response.isHongDelete()){
            binding.hongbaoIcon.setVisibility(View.GONE);
        }else {
            binding.getAdapterListener().addData(response);
            // The size already includes the new message. With 10 items and the last visible
            // position at 6, 6 < 8 shows the tip. At position 8 or later, or with auto-scroll on,
            // the list scrolls to the end.
            if (!autoScrollEnabled && binding.getLayoutManager().findLastVisibleItemPosition() < binding.getAdapterListener()
                    .getData()
                    .size() - 2) showNewMessageTip();
            else scrollToBottom();
        }
    }

    public void addMessages(List<LiveResponse> items) {
        // An empty page means nothing older is left. Fetching older ones is switched off and input is
        // enabled.
        if (ListUtil.isEmpty(items)) {
            presenter.setInputEnabled(true);
            binding.getAdapterListener().setUpFetchEnable(false);
        } else binding.getAdapterListener().addData(0, items);

    }

    /**
     * Returns the adapter item at the given position for LiveCommentCallback callers.
     */
    @Override
    public LiveResponse getComment(int position) {
        return binding.getAdapterListener().getItem(position);

    }

    public void appendMessages(List<LiveResponse> items) {
        // setList replaces everything shown, so this is only used for the first page.
        binding.getAdapterListener().setList(items);
        scrollToBottom();
    }

    protected void showNewMessageTip() {
        // The slide-in animation only starts when the tip is not already showing, so a burst of
        // messages does not restart it.
        if (!binding.bottomMsg.isShown()) {
            TranslateAnimation localTranslateAnimation = AnimationUtil.createSlideAnimation(-1);
            localTranslateAnimation.setInterpolator(new OvershootInterpolator());
            binding.bottomMsg.startAnimation(localTranslateAnimation);
            binding.bottomMsg.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNewMessageTip(boolean animate) {
        // Auto-scroll is turned back on even when the tip is not showing.
        autoScrollEnabled = true;
        if (binding.bottomMsg.isShown()) {
            if (animate) {
                binding.bottomMsg.startAnimation(AnimationUtil.createSlideAnimation(1));
            }
            binding.bottomMsg.setVisibility(View.GONE);
        }
    }

    public void scrollToBottom() {
        hideNewMessageTip(true);
        // With an empty list the position is -1, which scrollToPosition ignores.
        scrollToPosition(binding.getAdapterListener().getData().size() - 1);
    }

    public void scrollToPosition(int position) {
        if (binding.getLayoutManager() != null && binding.recyclerView != null && position > -1 && position < binding
                .getAdapterListener()
                .getData()
                .size()) {
            // Targets within 25 rows of the first visible row scroll smoothly, and farther ones
            // jump. With the first visible row at 10, a target of 30 scrolls smoothly and a target
            // of 50 jumps.
            if (Math.abs(binding.getLayoutManager().findFirstVisibleItemPosition() - position) < 25) {
                binding.recyclerView.smoothScrollToPosition(position);
            } else {
                binding.recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void endLoadMore(boolean loadMoreEnable) {
        // The flag is passed straight to the adapter's setLoadMoreHidden.
        binding.getAdapterListener().setLoadMoreHidden(loadMoreEnable);
    }
}
