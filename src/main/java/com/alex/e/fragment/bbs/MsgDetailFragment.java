/*
 * Shows one private-message conversation as a reply list under a title header, with an input box
 * for replying and a menu for delete or report. BaseListFragment fetches the list with
 * getRequestParams, and parseList turns each response into replies and sets the header title;
 * load-more is off, so one request brings the whole thread. Sending posts the text and, on
 * success, clears the box and reloads the list. Delete asks first, then hands the relId to the
 * host through onFragCallback. Menu picks arrive in showToast as the chosen item's label.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.adapter.base.MultiItemTypeAdapter;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.CommunityLettersContent;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.j.contract.ToastTextView;
import com.alex.e.presenter.MessageMenuPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.SpanTextUtils;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.IgnoreSoftKeyboardEditText;

import java.util.HashMap;
import java.util.List;

public class MsgDetailFragment extends BaseListFragment<CommunityLettersContent.RepliesBean>
        implements ToastTextView {

    @BindView(R.id.et_content)
    IgnoreSoftKeyboardEditText etContent;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * Header title view, created in initAdapter and written by parseList, so the adapter must be
     * set up before the first response is parsed.
     */
    private TextView titleView;

    private MessageMenuPresenter presenter;

    /**
     * Conversation id from argument key "0"; every request of this fragment sends it as relid.
     */
    private String relId;

    /**
     * True until the first request finishes; it makes only the first load jump to the end of the
     * list.
     */
    private boolean firstLoad = true;

    public static MsgDetailFragment newInstance(String relId) {
        MsgDetailFragment fragment = new MsgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", relId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void confirmDelete(final String relId) {
        DialogUtils.showConfirmDialog(getContext(), "确认删除这条短信吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMessage(relId);
            }
        });
    }

    private void deleteMessage(final String relId) {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);

                // The host must implement BaseFragment.FragmentListener; it receives relId so it
                // can react to this conversation being deleted.
                if ("operate_prompt_success".equals(result.action))
                    ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(
                            relId
                    ));
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "userSmsDelete", "relid", relId);
    }

    protected void sendReply() {
        // Trimmed text is checked, so input made only of spaces is rejected here with a toast,
        // even though the send button is enabled for it.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content))
            ToastUtil.show("内容不能为空");
        else ApiClient.getAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                if (TextUtils.equals(result.action, "operate_prompt_success"))
                    if (etContent != null) {
                        etContent.setText("");

                        KeyboardUtil.hideSoftInput(getActivity());
                        // The whole thread is reloaded so the new reply appears with its server
                        // data.
                        loadData();
                    }

                ResultHandler.handleResult(getContext(), result);
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "replySms", "relid", relId, "content", content);
    }

    public void updateSendButton() {
        // Checks the raw length, not trimmed text: a single space enables the button, and
        // sendReply then rejects it.
        if (etContent.getText().length() == 0) {
            getSendButton().setClickable(false);
            getSendButton().setEnabled(false);
            getSendButton().setFocusable(false);
            getSendButton().setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_new_99));
        } else {
            getSendButton().setClickable(true);
            getSendButton().setEnabled(true);
            getSendButton().setFocusable(true);
            getSendButton().setTextColor(ContextCompat.getColor(getContext(), R.color.dot_orange));
        }
    }

    public TextView getSendButton() {
        return tvSend;
    }

    /**
     * page is not used, because load-more is disabled and the first page holds all replies.
     */
    @Override
    protected List<CommunityLettersContent.RepliesBean> parseList(int page, Result result) {
        CommunityLettersContent data = JsonUtil.parseObject(result.value, CommunityLettersContent.class);

        titleView.setText(data.getTitle());

        return data.getReplies();
    }

    @Override
    public void onPreDestroy() {
        // The host must be a SimpleActivity; the menu is anchored to its right-hand image.
        presenter.showMenu(((SimpleActivity) getActivity()).getRightImage());
    }

    @Override
    public void showToast(String str) {
        // Only these two exact labels act; any other string is ignored.
        switch (str) {
            case "删除此短信":
                confirmDelete(relId);
                break;
            case "举报此短信":
                startActivity(SimpleActivity.newIntentWithListAndInt(getContext(),
                        46,
                        relId,
                        null,
                        null,
                        1));
                break;
        }
    }

    @Override
    protected void initViews() {
        // Load-more is switched off and relId is read before the base setup runs, so both are in
        // place for anything it does.
        setLoadMoreEnabled(false);

        relId = getArguments().getString("0");
        super.initViews();

        // Sets the initial state for the empty box; the watcher then rechecks it on every text
        // change.
        updateSendButton();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MessageMenuPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        sendReply();
    }

    /**
     * The header is added before any data, and the item listener indexes adapter.getData() with
     * the given position to find the tapped reply's uid.
     */
    @Override
    protected void initAdapter() {
        adapter = new RepliesAdapter();
        View head = LayoutInflater.from(getContext()).inflate(R.layout.item_letters_detail_list_head, null);

        titleView = (TextView) head.findViewById(R.id.tv_title);

        adapter.addHeaderView(head);
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_name:
                    case R.id.iv_icon:
                        startActivity(PersonalCenterActivity.newIntent(getContext(),
                                ((CommunityLettersContent.RepliesBean) adapter.getData().get(position)).getUid()));
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();

        // Scroll to the newest message only after the first load
        if (firstLoad) {
            // Jumps to the last adapter position so the newest reply is visible. Later reloads,
            // such as after sending, leave the scroll position alone.
            scrollToPosition(adapter.getItemCount() - 1);
            firstLoad = false;
        }
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "msg", "a", "userSmsInfo", "relid", relId);
    }

    /**
     * Two layouts whose indexes in setLayoutRes match getLayoutType: 0 is the left-hand layout, 1
     * the right-hand layout.
     */
    private class RepliesAdapter extends MultiItemTypeAdapter<CommunityLettersContent.RepliesBean> {

        public RepliesAdapter() {
            super(null);
            setLayoutRes(new int[]{R.layout.item_letters_detail_list_left,
                    R.layout.item_letters_detail_list_right});
        }

        // 0: reply from the other user, 1: own reply
        @Override
        protected int getLayoutType(CommunityLettersContent.RepliesBean repliesEntity) {
            // A reply whose uid equals the logged-in user's id gets type 1; any other uid gets
            // type 0.
            return (!TextUtils.equals(repliesEntity.getUid(), LoginChecker.getUserId())) ? 0 : 1;
        }

        @Override
        protected void convert(BaseViewHolder holder, CommunityLettersContent.RepliesBean item) {
            holder.loadImage(R.id.iv_icon, item.getIcon())
                    .setText(R.id.tv_name, (CharSequence) item.getUsername())
                    .setTextValue(R.id.tv_date, item.getModified_time());

            TextView textView = (TextView) holder.getView(R.id.tv_content);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(SpanTextUtils.toSpannable(MsgDetailFragment.this.getContext(),
                    item.getContent(),
                    textView.getPaint().getFontMetricsInt(null)));

            holder.setTextColor2(R.id.tv_name, item.getUsername_color());

            // Own replies show a read marker and the name "我" in place of the username; other
            // users' replies show a gender icon instead. Status 1 shows unread in orange, and any
            // other status shows read in grey.
            if (getItemType(item) == 1) {
                TextView tvReaded = (TextView) holder.getView(R.id.tv_readed);
                if (item.getStatus() == 1) {
                    tvReaded.setText("对方未读");
                    tvReaded.setTextColor(ContextCompat.getColor(MsgDetailFragment.this.getContext(), R.color.dot_orange));
                } else {
                    tvReaded.setText("对方已读");
                    tvReaded.setTextColor(ContextCompat.getColor(MsgDetailFragment.this.getContext(), R.color.text_gray_new_99));
                }
                holder.setText(R.id.tv_name, (CharSequence) "我");
            } else holder.setGenderImage(R.id.iv_sex, item.getGender());

            // Sends taps on the avatar and the name to the item listener set in initAdapter, which
            // opens that user's profile.
            bindListeners(holder, true, R.id.iv_icon, R.id.tv_name);
        }
    }
}
