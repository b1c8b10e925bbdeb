/*
 * Loads live-room comments over HTTP and drives the long-press menu and red-envelope dialogs for a
 * comment list host. loadComments builds a query URL from the two ids and the newest comment id,
 * then passes a successful reply to the host along with the load mode. The loading flag keeps only
 * one request in flight, and setInputEnabled(true) blocks loading entirely. The menu reads the
 * tapped comment from the host by position, and setResponse stores the envelope that
 * showDetailDialog opens.
 */
package com.alex.e.presenter;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.alex.app.ApiUrls;
import com.alex.app.AppConfig;
import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.fragment.live.LiveCommentListFragment;
import com.alex.e.fragment.live.LiveCommentMainFragment;
import com.alex.e.fragment.live.LiveHongBaoDialogFragment;
import com.alex.e.fragment.live.LiveHongBaoResultDialogFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.ProfileView;
import com.alex.e.ui.view.LiveCommentCallback;
import com.alex.app.util.AppHelper;
import com.alex.app.util.PopupHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentPresenter extends HostViewPresenter<LiveCommentCallback> implements ProfileView {

    /**
     * loading is true from the start of a request until it terminates; inputEnabled changes only
     * through setInputEnabled.
     */
    private boolean loading, inputEnabled;

    public LiveCommentPresenter(LiveCommentCallback host) {
        super(host);
    }

    public void loadComments(final int mode, String roomId, String socketId, int lastCommentId) {
        if (loading || inputEnabled) {
            return;
        }

        loading = true;

        // In append mode the host is told to end its load-more state as the request begins, not
        // when it returns.
        if (mode == LiveCommentListFragment.MODE_APPEND) {
            //loading more
            host.endLoadMore(true);
        }

        StringBuilder url = new StringBuilder(ApiUrls.SOCKET_URL);
        url.append("&a=infos");

        // roomId goes out as socket_user_id and socketId as room_id; an empty value adds no
        // parameter.
        if (!TextUtils.isEmpty(roomId)) {
            url.append("&socket_user_id=").append(roomId);
        }

        if (!TextUtils.isEmpty(socketId)) {
            url.append("&room_id=").append(socketId);
        }

        // A negative id sends no cursor; 0 or more is sent, so 57 adds &message_largest_id=57.
        if (lastCommentId > -1) {
            url.append("&message_largest_id=").append(lastCommentId);
        }

        ApiClient.getApi().requestUrl(url.toString())
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<LiveComment>() {
                    @Override
                    public void next(LiveComment o) throws Exception {
                        handleComment(o);
                    }

                    public void handleComment(LiveComment data) throws Exception {
                        // A null reply is dropped silently; a non-success status shows the
                        // server's message and leaves the host unchanged.
                        if (data != null) {
                            if (TextUtils.equals(data.status, "success")) {
                                host.onCommentsLoaded(mode, data);
                            } else {
                                ToastUtil.show(data.message);
                            }
                        }

                    }
                }).subscribe(new NoOpSubscriber<LiveComment>() {

            @Override
            public void onTerminate() {
                // Runs after success or error, so a failed request does not leave loading stuck at
                // true.
                super.onTerminate();
                loading = false;
            }
        });
    }

    public void showCommentMenu(View anchor, final int position) {

        List<String> titles = new ArrayList<>();
        // @TA is offered only in debug builds; the copy entry is always present.
        if (AppConfig.DEBUG) {
            titles.add("@TA");
        }
        titles.add("复制内容");

        PopupMenu popupMenu = PopupHelper.createPopupMenu(anchor, titles);
        popupMenu.setGravity(Gravity.RIGHT);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                LiveResponse response = host.getComment(position);
                // Matched on the visible title text, so these cases must keep the same strings as
                // the titles added above.
                switch (item.getTitle().toString()) {
                    case "@TA":
                        // The cast expects the parent to be a LiveCommentMainFragment; a null
                        // parent skips the mention.
                        LiveCommentMainFragment fragment = (LiveCommentMainFragment) host.getParentFragment();
                        if (fragment != null) {
                            fragment.appendText("@" + response.user_name + " ");
                        }
                        break;
                    case "复制内容":
                        AppHelper.copyToClipboard(response.content, null);
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    LiveResponse response;

    public void setResponse(LiveResponse response) {
        this.response = response;
    }

    public void showHongBaoResult(String gain_score, String total_score, String user_hongbao_record_id) {
        LiveHongBaoResultDialogFragment.showResultDialog(getContext(), user_hongbao_record_id, gain_score, total_score);
    }

    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    public void showDetailDialog() {
        // Does nothing until setResponse has supplied an envelope.
        if (response != null) {
            LiveHongBaoDialogFragment.newInstance(response)
                    .show(getFragmentManager(), "");
        }
    }
}
