/*
 * Runs the screen for composing a new forum thread: a title field, a list of paragraph blocks in
 * ll_list that ThreadPublishPresenter builds and reads, a smiley panel, and a row of topic types
 * for the chosen forum. onCreate binds the views, creates the presenter, gives it the paragraph
 * container and the launch bundle, then builds the views and calls onStart2 last. The presenter
 * reports back through the PublishView methods here, such as setForums, setActionText and
 * updateSubmitButton. Tapping the title or page icon opens a forum picker; its result goes through
 * onActivityResult, onValue and showForumTitle into refreshTopicInfo, which finds the chosen forum
 * in the loaded forum list and fills the topic-type row.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseDialogFragment.StringCallback;
import com.alex.e.bean.bbs.AllForum;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.presenter.impl.ThreadPublishPresenter;
import com.alex.e.ui.views.PublishView;
import com.alex.e.ui.base.BaseActivityV2;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.ExpressionUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.e.view.BaseSmileyPicker;
import com.alex.e.view.VipSmileyPicker;
import com.alex.e.view.smile.ThreadSmileyNewPicker;

import java.util.List;

public class ThreadPublishActivity extends BaseActivityV2 implements StringCallback, PublishView {

    ThreadPublishPresenter presenter;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.page)
    ImageView page;
    @BindView(R.id.right2)
    TextView right2;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.px1)
    View px1;
    @BindView(R.id.top_bar_parent)
    RelativeLayout topBarParent;
    @BindView(R.id.tools)
    LinearLayout tools;
    @BindView(R.id.et_publish_title)
    EditText et_publish_title;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.iv_publish_addface)
    ImageView ivPublishAddface;
    @BindView(R.id.iv_publish_item_add)
    ImageView ivPublishItemAdd;
    BaseSmileyPicker smileyPicker;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.rv_top)
    RecyclerView rvTop;
    @BindView(R.id.ll_top)
    LinearLayout llTop;


    /**
     * The bundle is always attached under "bundle", even when empty; fid is stored under "0" only
     * when it is non-empty, and type under "1" only when it is non-zero, so readers must allow for
     * either key being missing.
     */
    public static Intent newIntent(Context context, String fid, int type) {
        Intent intent = new Intent(context, ThreadPublishActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(fid)) {
            bundle.putString("0", fid);
        }
        if (type != 0) {
            bundle.putInt("1", type);
        }
        intent.putExtra("bundle", bundle);
        return intent;
    }

    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    /**
     * Request code 406 is the one onActivityResult checks before passing the picker's result to
     * onValue.
     */
    private void openForumSelector() {
        startActivityForResult(SimpleActivity.newIntent(getContext(), 78), 406);
    }

    /**
     * An empty result is ignored, so the current title and forum stay as they were. parseForum is
     * called before showForumTitle because showForumTitle ends in refreshTopicInfo, which reads
     * presenter.getFid().
     */
    @Override
    public void onValue(String result) {
        if (!TextUtils.isEmpty(result)) {
            presenter.parseForum(result);
            showForumTitle(result);
        }
    }

    //更新标题
    public void showForumTitle(String name) {
        // The string is parsed as a JSON SubForum. A null parse result or an empty name both fall
        // back to the placeholder "选择版块".
        SubForum subForum = JsonUtil.parseObject(name, SubForum.class);
        String fname;
        if (subForum != null) {
            fname = TextUtils.isEmpty(subForum.name) ? "选择版块" : subForum.name;
        } else {
            fname = "选择版块";
        }
        title.setText(fname);
        // The colour is chosen by comparing the shown text, so the placeholder is orange and any
        // real forum name is dark; a forum whose name were exactly the placeholder text would also
        // show orange.
        if (TextUtils.equals("选择版块", fname)) {
            title.setTextColor(ContextCompat.getColor(ThreadPublishActivity.this, R.color.dot_orange));
        } else {
            title.setTextColor(ContextCompat.getColor(ThreadPublishActivity.this, R.color.text_33));
        }

        refreshTopicInfo();
    }

    @Override
    public void setToolsVisible(boolean visible, EditText editTex) {
        tools.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (editTex != null) {
            hideSmileyPanel();
            smileyPicker.setEditText(editTex);
        }
    }

    @Override
    public void hideClearToast() {
        setClearToast(false);
    }

    @Override
    public void focusTitleInput(final EditText layout) {
        // Scrolling and focusing are posted with a 300 ms delay instead of running at once, so
        // they run after the current call has returned. The view then scrolls to the bottom and
        // the given editor is made focusable and takes focus.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
                layout.setFocusable(true);
                layout.setFocusableInTouchMode(true);
                layout.requestFocus();
            }
        }, 300);
    }

    @Override
    public void setForums(List<AllForum> forums) {
        // The forum list can arrive after a fid is already known, so matching runs again as soon
        // as the list is stored.
        this.forums = forums;
        refreshTopicInfo();
    }

    @Override
    public void setActionText(String actionText) {
        right2.setText(actionText);
    }

    @Override
    public boolean hideSmileyPanel() {
        if (smileyPicker.isShown()) {
            smileyPicker.hideForEdit();
            mContainer.setVisibility(View.GONE);
            ivPublishAddface.setImageResource(R.drawable.thread_publish_em);
            return true;
        }
        return false;
    }

    @Override
    public void onTextStateChanged(String text, boolean isPurePaste) {

    }

    @Override
    public void updateSubmitButton() {
        if (presenter.hasContentOrTitle(et_publish_title.getText().toString(), ll_list)) {
            right2.setClickable(true);
            right2.setTextColor(ContextCompat.getColor(this, R.color.dot_orange));
        } else {
            right2.setClickable(false);
            right2.setTextColor(ContextCompat.getColor(this, R.color.text_gray_new_99));
        }
    }

    protected void initViews() {
        // Expressions are loaded before a picker is built, and the picker type depends on
        // AppConfig2.isMainApp. It goes in at index 0 of the container so that it sits beneath the
        // container's other children.
        ExpressionUtils.load();
        if (AppConfig2.isMainApp) {
            smileyPicker = new ThreadSmileyNewPicker(this);
        } else
            smileyPicker = new VipSmileyPicker(this);
        mContainer.addView(smileyPicker, 0);
        Bundle args = getIntent().getBundleExtra("bundle");
        // The value stored under "0" is passed to showForumTitle, which parses it as JSON.
        showForumTitle(args.getString("0"));
        page.setVisibility(View.VISIBLE);
        right2.setText("发布");
        right2.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);

        rvTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topicTypeAdapter = new TopicTypeAdapter();
        rvTop.setAdapter(topicTypeAdapter);

        topicTypeAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            // After a tap the presenter holds the chosen topic type, and the whole list is redrawn
            // so that convert moves the highlight to the new item.
            @Override
            public void onItemClick(View v, int pos) {
                presenter.setTopicType((SubForum.TopicTypeInfos) topicTypeAdapter.getData().get(pos));
                topicTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View v, int pos) {
                return false;
            }
        });
        et_publish_title.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        et_publish_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the title gains focus, the smiley panel and paragraph tools are hidden
                // because neither applies to the title.
                if (hasFocus) {
                    hideSmileyPanel();
                    setToolsVisible(false, null);
                }
            }
        });
        updateSubmitButton();
        // Adds the first, empty paragraph block so the body is never blank when the screen opens.
        presenter.addParagraph(ll_list);
    }

    /**
     * Set by the presenter through setForums; stays null until then, and refreshTopicInfo does
     * nothing while it is null.
     */
    private List<AllForum> forums;
    /**
     * The last sub-forum whose fid matched in refreshTopicInfo; it is not cleared when a later
     * search finds no match.
     */
    private SubForum selectedForum;
    private TopicTypeAdapter topicTypeAdapter;

    /**
     * Scans each forum group in order, skipping groups whose forum list is null, and stops at the
     * first sub-forum whose fid equals the presenter's fid. That match becomes the presenter's
     * forum. A topic_type_status of 0 hides the topic row; any other value shows it and loads the
     * forum's topic types, and setList clears the earlier choice. For example, with groups [A(null
     * list), B(fid "12", fid "34")] and fid "34", A is skipped, "12" fails and "34" matches. If
     * nothing matches, the row and the presenter's forum stay unchanged.
     */
    public void refreshTopicInfo() {
        if (forums != null) {
            String fid = presenter.getFid();
            for (int i = 0; i < forums.size(); i++) {
                AllForum allForum = forums.get(i);
                if (allForum.forum == null) {
                    continue;
                }
                for (int j = 0; j < allForum.forum.size(); j++) {
                    SubForum subForum = allForum.forum.get(j);
                    if (TextUtils.equals(fid, subForum.fid)) {
                        selectedForum = subForum;
                        presenter.setForum(selectedForum);
                        if (selectedForum.topic_type_status == 0) {
                            llTop.setVisibility(View.GONE);
                        } else {
                            llTop.setVisibility(View.VISIBLE);
                            topicTypeAdapter.setList(selectedForum.topic_type_infos);
                        }
                        return;
                    }
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees every result first, whatever the request. Only a successful
        // forum-picker result with request code 406 goes on to onValue, carrying its "RESULT_DATA"
        // extra.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onResult(requestCode, resultCode, data);
        if (requestCode == 406 && resultCode == RESULT_OK) {
            onValue(data.getStringExtra("RESULT_DATA"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open smiley panel. Otherwise the presenter may use up the press,
        // and only when it does not does the activity close normally.
        if (!hideSmileyPanel()) {
            if (!presenter.onBackPressed(et_publish_title.getText().toString())) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        disInitialSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = new ThreadPublishPresenter(this);
        // The paragraph container is passed to the presenter before onInit. A missing bundle
        // becomes an empty Bundle so that onInit always gets one. initViews runs after onInit, and
        // onStart2 runs only once the views are built.
        presenter.setContentLayout(ll_list);
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            presenter.onInit(getIntent().getBundleExtra("bundle"));
        } else {
            presenter.onInit(new Bundle());
        }
        initViews();
        presenter.onStart2();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any voice recording in progress is stopped when the screen goes to the background.
        presenter.stopVoiceRecord();
    }

    /**
     * ll_top and container are bound to this method but no case matches them, so their clicks do
     * nothing. Unlike the system back path, the left button ignores the presenter's return value.
     */
    @OnClick({R.id.title, R.id.page, R.id.left, R.id.right2, R.id.ll_top, R.id.et_publish_title, R.id.iv_publish_item_add, R.id.iv_publish_addface, R.id.container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title:
            case R.id.page:
                openForumSelector();
                break;
            case R.id.left:
                smileyPicker.hide();
                mContainer.setVisibility(View.GONE);
                presenter.onBackPressed(et_publish_title.getText().toString());
                break;
            case R.id.et_publish_title:
                hideSmileyPanel();
                break;
            case R.id.iv_publish_item_add:
                presenter.addParagraph(ll_list);
                break;
            case R.id.iv_publish_addface:
                toggleSmileyPanel();
                break;
            case R.id.right2:
                presenter.publish(et_publish_title.getText().toString().trim());
                break;
        }
    }

    /**
     * Starts with no data; refreshTopicInfo fills it through setList.
     */
    class TopicTypeAdapter extends BaseRecyclerAdapter<SubForum.TopicTypeInfos> {

        public TopicTypeAdapter() {
            super(R.layout.item_thread_publish_top, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubForum.TopicTypeInfos item) {
            helper.setText(R.id.tv_content, item.name);
            if (presenter.getTopicType() != null) {
                if (TextUtils.equals(presenter.getTopicType().id, item.id)) {
                    helper.setTextColor(R.id.tv_content, ContextCompat.getColor(context, R.color.white));
                    helper.setBackgroundRes(R.id.tv_content, R.drawable.rv_wechat_yellow);
                } else {
                    helper.setTextColor(R.id.tv_content, ContextCompat.getColor(context, R.color.text_33));
                    helper.setBackgroundRes(R.id.tv_content, R.drawable.rv_wechat_f2);
                }
            } else {
                helper.setTextColor(R.id.tv_content, ContextCompat.getColor(context, R.color.text_33));
                helper.setBackgroundRes(R.id.tv_content, R.drawable.rv_wechat_f2);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((TextView) helper.getView(R.id.tv_content)).getLayoutParams();
            // the last item also gets a right margin
            if (helper.getPosition() == getData().size() - 1) {
                layoutParams.setMargins(ScreenUtils.dpToPx(14.0F), 0, ScreenUtils.dpToPx(14.0F), 0);
            } else {
                layoutParams.setMargins(ScreenUtils.dpToPx(14.0F), 0, 0, 0);
            }

            bindClickListeners(helper);
        }

        @Override
        public void setList(List<SubForum.TopicTypeInfos> list) {
            presenter.setTopicType((SubForum.TopicTypeInfos) null);
            super.setList(list);
        }
    }

    private void toggleSmileyPanel() {
        // When shown, the picker is displayed at once but its container only becomes visible after
        // 200 ms. The toggle icon changes to a keyboard, and hideSmileyPanel changes it back.
        if (smileyPicker.isShown()) {
            hideSmileyPanel();
        } else {
            smileyPicker.show();
            mContainer.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }, 200L);
            ivPublishAddface.setImageResource(R.drawable.thread_publish_keyboard);
        }
    }
}
