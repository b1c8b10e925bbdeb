/*
 * Shows one of three paged lists for the logged-in user, chosen by listType: 0 is threads the user
 * started, 1 is the user's replies, 2 is collected threads. The base list class loads pages using
 * getRequestParams and then calls onRequestFinished, which shows or hides the hint header.
 * initAdapter sends taps to openThread and long presses to a confirm dialog that calls
 * ThreadPresenter. The presenter answers through the TagView callbacks, and a "topicDelete" event
 * arrives through onEvent; both remove the matching row locally instead of reloading the list.
 * listType and userId are set in onCreate, and almost every other method branches on listType.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.forum.ThreadDetailAdapter2;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.MySubject;
import com.alex.e.bean.misc.Result;
import com.alex.e.presenter.ThreadPresenter;
import com.alex.e.j.contract.TagView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class MyThreadListFragment extends BaseListFragment<MySubject> implements TagView {

    /**
     * Logged-in user id from LoginChecker, sent as spaceUid only when it is non-empty.
     */
    private String userId;
    /**
     * 0, 1 or 2, read from argument key "0" in onCreate with default 0; it picks the request
     * action, header text, empty text and the click and long-press behaviour.
     */
    private int listType;
    private View headerView;
    /**
     * Built with this fragment as its TagView, so deletion results come back through the showTag
     * callbacks.
     */
    private ThreadPresenter presenter;
    /**
     * False while a jumpPageNum lookup is in flight and set true again in onTerminate, so repeated
     * taps start at most one lookup at a time.
     */
    private boolean canStartThread = true;

    /**
     * listType goes under argument key "0", which onCreate reads back.
     */
    public static MyThreadListFragment newInstance(int listType) {
        MyThreadListFragment fragment = new MyThreadListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("0", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates a hint banner whose text depends on listType and adds it as the adapter header; it
     * needs adapter to exist, so initAdapter calls it right after creating the adapter.
     * onRequestFinished later sets its visibility.
     */
    public void initHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_detail_list_head, null);
        TextView textView = (TextView) headerView.findViewById(R.id.tv_head);
        if (listType == 0) {
            textView.setText("长按帖子标题，可以快捷删除帖子。");
        } else if (listType == 1) {
            textView.setText("长按回复，可以快捷删除回复。");
        } else if (listType == 2) {
            textView.setText("长按帖子标题，可以取消帖子收藏。");
        }
        adapter.addHeaderView(headerView);
    }

    /**
     * A tid of "0" does nothing. Without forceDirectlyReply the thread opens at page 0. With it,
     * the server is first asked which page holds pid, and the thread then opens at that page with
     * the keyboard shown; yesDestroy is only passed through to the intent.
     */
    public void openThread(final String tid, final String pid, boolean forceDirectlyReply, final boolean yesDestroy) {
        if (!TextUtils.equals(tid, "0")) {
            if (forceDirectlyReply) {
                LogUtil.logMessage("isStartThread " + canStartThread);
                // Guard against starting a second page lookup while one is running
                if (canStartThread) {
                    canStartThread = false;
                    // Asks the "thread"/"jumpPageNum" endpoint for the page that holds pid; the
                    // result is handled in doOnNext on the schedulers set by applySchedulers.
                    ApiClient.getApi().request("thread", "jumpPageNum", RequestParams.buildParams("tid", tid, "pid", pid))
                            .compose(RxSchedulers.applySchedulers())
                            .doOnNext(new ResultConsumer() {
                                @Override
                                public void next(Object o) throws Exception {
                                    onResult((Result) o);
                                }

                                public void onResult(final Result result) throws Exception {
                                    // handleResult runs for every result, but only the action
                                    // "operate_parse_success" opens the thread. For example, if
                                    // jump_page_num in result.value is 3, the thread opens at page
                                    // 3.
                                    ResultHandler.handleResult(getContext(), result);
                                    if ("operate_parse_success".equals(result.action)) {
                                        int jump_page_num = JsonUtil.getInt(result.value, "jump_page_num");
                                        startActivity(ThreadActivity.createIntentWithKeyboard(getContext(), tid, pid, jump_page_num, yesDestroy));
                                    }
                                }
                            })
                            .subscribe(new NoOpSubscriber<Result>() {
                                @Override
                                protected void onStart() {
                                    super.onStart();
                                }

                                // onTerminate runs after either completion or error, so the guard
                                // is cleared whether or not the lookup succeeded.
                                @Override
                                public void onTerminate() {
                                    super.onTerminate();
                                    canStartThread = true;
                                }
                            });
                }
            } else {
                startActivity(ThreadActivity.createIntent(getContext(), tid, null, 0));
            }
        }
    }

    /**
     * Scans the list in order and removes only the first row whose tid matches; if no row matches,
     * the list is left unchanged.
     */
    public void removeThreadByTid(String tid) {
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            MySubject subject = adapter.getData().get(i);
            if (subject.tid.equals(tid)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            adapter.removeItemAt(position);
        }
    }

    /**
     * Same scan as removeThreadByTid but matches pid, so it targets a single reply rather than a
     * thread.
     */
    public void removePostByPid(String pid) {
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            MySubject subject = adapter.getData().get(i);
            if (subject.pid.equals(pid)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            adapter.removeItemAt(position);
        }
    }

    /**
     * Empty-state type 3 is used for all lists; lists 0 and 1 share one empty text, and list 2
     * gets a collection-specific text.
     */
    @Override
    protected void initViews() {
        super.initViews();
        adapter.setEmptyType(3);
        if (listType == 0) {
            adapter.setTertiaryText("空荡荡，啥也没有");
        } else if (listType == 1) {
            adapter.setTertiaryText("空荡荡，啥也没有");
        } else if (listType == 2) {
            adapter.setTertiaryText("没有任何收藏");
        }
    }

    /**
     * Callbacks A and B both remove the row matching a thread id, and C removes by post id, so
     * each deletion updates the list without a reload.
     */
    @Override
    public void showTagA(String tid) {
        removeThreadByTid(tid);
    }

    @Override
    public void showTagB(String tid) {
        removeThreadByTid(tid);

    }

    @Override
    public void showTagC(String pid) {
        removePostByPid(pid);

    }

    /**
     * Sets listType, userId and presenter here, before the other methods that read them are used.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt("0", 0);
        userId = LoginChecker.getUserId();
        presenter = new ThreadPresenter(this);
    }

    /**
     * An event tagged "topicDelete" carries the deleted tid in value, and the matching row is
     * dropped.
     */
    @UiThread
    @Override
    public void onEvent(Result result) {
        if (TextUtils.equals(result.tag, "topicDelete")) {
            removeThreadByTid(result.value);
        }
    }

    @Override
    protected void initAdapter() {
        // The adapter receives listType; the header is attached right after the adapter is
        // created.
        adapter = new ThreadDetailAdapter2(listType);
        initHeaderView();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {

            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                MySubject subject = (MySubject) adapter.getData().get(position);
                // The thread and collection lists always open the thread at its first page. In the
                // reply list, a tap on tv_reason does the same, while a tap on any other view in
                // the row calls openThread with forceDirectlyReply true, which jumps to the
                // reply's page with the keyboard shown.
                if (listType == 0) {
                    openThread(subject.tid, subject.pid, false, false);
                } else if (listType == 1) {
                    switch (view.getId()) {
                        case R.id.tv_reason:
                            openThread(subject.tid, subject.pid, false, false);
                            break;
                        default:
                            openThread(subject.tid, subject.pid, true, false);
                            break;
                    }
                } else if (listType == 2) {
                    openThread(subject.tid, subject.pid, false, false);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // For threads and replies, a confirm dialog appears only when the row's permission
                // flag equals 1; collected threads can always be removed. The method returns true
                // even when no dialog is shown, so the long press is always consumed.
                final MySubject subject = (MySubject) adapter.getData().get(position);
                if (listType == 0) {
                    if (subject.threadDeletePermission == 1) {
                        DialogUtils.showConfirmDialog(getContext(), "确定删除这个主题吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteTopic(subject.tid);
                            }
                        });
                    }
                } else if (listType == 1) {
                    if (subject.replyDeletePermission == 1) {
                        DialogUtils.showConfirmDialog(getContext(), "确定删除这个回复吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteReply(subject.tid, subject.pid, subject.fid);
                            }
                        });
                    }
                } else if (listType == 2) {
                    DialogUtils.showConfirmDialog(getContext(), "确定取消这个收藏吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.deleteCollection(subject.tid);
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * For lists 0 and 1, the header is visible only if the first row carries delete permission 1.
     * For example, if the first thread has threadDeletePermission 0, the header is hidden even
     * when later rows are deletable, and an empty list also hides it. The collection list always
     * shows it.
     */
    @Override
    protected void onRequestFinished() {
        if (listType == 0) {
            if (adapter.getData() != null && adapter.getData().size() > 0
                    && adapter.getData().get(0).threadDeletePermission == 1) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        } else if (listType == 1) {
            if (adapter.getData() != null && adapter.getData().size() > 0
                    && adapter.getData().get(0).replyDeletePermission == 1) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        } else if (listType == 2) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every list uses controller "thread" with a list-specific action; spaceUid is added only when
     * userId is non-empty.
     */
    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = null;
        if (listType == 0) {
            params = RequestParams.buildParams("c", "thread", "a", "userThreadsList");
        } else if (listType == 1) {
            params = RequestParams.buildParams("c", "thread", "a", "userPostsList");
        } else if (listType == 2) {
            params = RequestParams.buildParams("c", "thread", "a", "userCollectionThreadList");
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("spaceUid", userId);
        }
        return params;
    }
}
