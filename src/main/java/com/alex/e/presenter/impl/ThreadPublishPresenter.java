/*
 * Runs the thread-composing screen: it manages a vertical list of paragraph views, each holding an
 * EditText and a four-column grid whose PublishBeanAdapter holds photo (type 0), video (type 1)
 * and voice (type 2) items, and it drives the publish flow. publish checks the forum, topic type,
 * subject and content, sets the sending flag and passes the collected PostBeans to submitHelper.
 * showPosts receives posts as a PostListView, turns them into one delimited fullcontent string
 * plus fid, subject and typeid, and calls submitThread; showPostResult or showPostError then ends
 * the attempt. pendingAdapter is shared state: it remembers which paragraph should receive the
 * next recorded video or voice clip. setContentLayout must be called before any method that scans
 * paragraphs, because they all read contentLayout.
 */
package com.alex.e.presenter.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.weibo.TCVideoPreviewActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.publish.PublishBeanAdapter;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.PostBean;
import com.alex.e.bean.bbs.PublishBean;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.community.PostThreadResult;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;
import com.alex.app.misc.AudioPlayer;
import com.alex.app.misc.SpaceItemDecoration;
import com.alex.e.g.feature.VideoRecordPresenter;
import com.alex.e.g.feature.VoiceRecordPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.FavoriteView;
import com.alex.e.j.contract.PostListView;
import com.alex.e.j.contract.ReplyView;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.ui.views.PublishView;
import com.alex.app.util.ActivityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.PathCollector;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.StringUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.ItemDragCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the reply, post-list and favorite view contracts, so helper presenters built with
 * this instance can report back through showReplyResult, showPosts, showPostResult and
 * showPostError.
 */
public class ThreadPublishPresenter extends HostViewPresenter<PublishView> implements ReplyView, PostListView, FavoriteView {

    /**
     * Loaded in onInit. It supplies the per-thread media limits and the optional video and voice
     * menu entries, and startVoiceRecord reads its recording lengths.
     */
    private AppGlobalSetting globalSetting;
    /**
     * Each child must contain a gv_images RecyclerView with a PublishBeanAdapter and an et_content
     * EditText, because countItems, collectPosts, hasContent and hasContentOrTitle look both up in
     * every child.
     */
    private LinearLayout contentLayout;

    /**
     * Receives this presenter as its view. publish calls processAttachments on it, and showPosts
     * calls submitThread with the final parameters.
     */
    private com.alex.e.g.feature.ThreadPublishPresenter submitHelper;
    /**
     * Read from bundle key "1" with a default of 0. isPosting reports true only for the value 401.
     */
    public int threadType;
    /**
     * Set by recordVideo and recordVoice. The request-code-6 branch of onResult adds a video to it
     * and then clears it, while showReplyResult adds a voice item without clearing it.
     */
    private PublishBeanAdapter pendingAdapter;
    private SubForum.TopicTypeInfos topicType = null;
    /**
     * The three limits below are defaults that onInit replaces only with non-zero server values.
     */
    private int maxImages = 9;
    private int maxVideos = 1;
    private int maxVoices = 1;
    /**
     * Filled by parseForum and sent as the "fid" request parameter.
     */
    private String fid;
    private VideoRecordPresenter videoHelper;
    private VoiceRecordPresenter voiceHelper;
    /**
     * Blocks a second publish while one is in progress. In this class it is set in publish and
     * reset only by showPostError.
     */
    private boolean sending;
    /**
     * Stored by publish so that showPosts, which runs later, can send it as "subject".
     */
    private String subject;
    /**
     * Null means no board is chosen, and publish refuses to continue. A non-null value also makes
     * showPostResult close the screen.
     */
    private SubForum forum;

    /**
     * Only submitHelper is created here. The video and voice helpers are created lazily by their
     * getters.
     */
    public ThreadPublishPresenter(PublishView host) {
        super(host);
        submitHelper = new com.alex.e.g.feature.ThreadPublishPresenter(this);
    }

    private void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * Lazy creation. Note that release goes through this getter, so it creates a helper just to
     * clear its cache if none existed yet.
     */
    private VideoRecordPresenter getVideoHelper() {
        if (videoHelper == null) {
            videoHelper = new VideoRecordPresenter(this);
        }
        return videoHelper;
    }

    private VoiceRecordPresenter getVoiceHelper() {
        if (voiceHelper == null) {
            voiceHelper = new VoiceRecordPresenter(this);
        }
        return voiceHelper;
    }


    /**
     * Adds up one media kind across all paragraphs: 0 counts photos, 1 counts videos, 2 counts
     * voices, and any other value returns 0. For example, paragraphs holding 3 and 4 photos give
     * countItems(0) = 7, which the pick methods compare with maxImages.
     */
    public int countItems(int type) {
        int count = 0;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View paragraph = contentLayout.getChildAt(i);
            RecyclerView gvImages = (RecyclerView) paragraph.findViewById(R.id.gv_images);
            PublishBeanAdapter adapter = (PublishBeanAdapter) gvImages.getAdapter();
            // Paragraphs with no adapter or no real items, with the add tile excluded, contribute
            // nothing.
            if (adapter == null || adapter.getBeansExcludingAdd() == null || adapter.getBeansExcludingAdd().size() == 0) {
                continue;
            }
            switch (type) {
                case 0:
                    count += adapter.getPhotoBeans().size();
                    break;
                case 1:
                    count += adapter.getVideoBeans().size();
                    break;
                case 2:
                    count += adapter.getVoiceBeans().size();
                    break;
            }
        }
        return count;
    }

    /**
     * Fills the forum picker from the cached board index when one exists. Otherwise it requests
     * "other"/"bbsIndex", and on a "display_success" action it parses the value, caches it under
     * the same key and hands all_forum to the host.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        NewForums newForums = CacheStore.get("BBS_PAGE_CACHE", NewForums.class);
        if (newForums != null) {
            host.setForums(newForums.all_forum);
        } else {
            ApiClient.getApi().request("other", "bbsIndex")
                    .compose(RxSchedulers.applySchedulers())
                    .doOnNext(new ResultConsumer() {
                        public void handleResult(Result result) throws Exception {
                            if (TextUtils.equals(result.action, "display_success")) {
                                NewForums newForums = JsonUtil.parseObject(result.value, NewForums.class);
                                CacheStore.put("BBS_PAGE_CACHE", newForums);
                                host.setForums(newForums.all_forum);
                            }
                        }

                        @Override
                        public void next(Object o) throws Exception {
                            handleResult((Result) o);
                        }
                    })
                    .subscribe(new NoOpSubscriber());
        }
    }

    /**
     * Handles only request code 6. A successful result carrying a non-empty "path" extra becomes a
     * type 1 (video) bean with its cover and duration extras.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("path");
                    String coverPath = data.getStringExtra("coverPath");
                    String mDuration = data.getStringExtra("mDuration");
                    if (TextUtils.isEmpty(path))
                        return;
                    // Clearing pendingAdapter after one use means a second result, with no new
                    // recordVideo call in between, is dropped.
                    if (pendingAdapter != null) {
                        pendingAdapter.addItem(new PublishBean(1, path, coverPath, mDuration));
                        pendingAdapter = null;
                        host.updateSubmitButton();
                    }
                }
                break;
        }
    }

    /**
     * Builds one segment in the form kind__content__value__paragraph__. For example, type 1 with
     * content "a1" appends "image__content__a1__paragraph__". Types outside 0–3 append nothing, so
     * segments simply sit next to each other in call order.
     */
    public void appendParagraph(int type, String content, StringBuilder builder) {
        switch (type) {
            case 0:
                builder.append("text__content__").append(content).append("__paragraph__");
                break;
            case 1:
                builder.append("image__content__").append(content).append("__paragraph__");
                break;
            case 2:
                builder.append("video__content__").append(content).append("__paragraph__");
                break;
            case 3:
                builder.append("voice__content__").append(content).append("__paragraph__");
                break;
        }
    }

    /**
     * Bundle key "0" holds the forum as JSON and key "1" holds the thread type.
     */
    @Override
    public void onInit(Bundle b) {
        super.onInit(b);
        parseForum(b.getString("0"));
        threadType = b.getInt("1", 0);
        globalSetting = GlobalConfig.getGlobalSetting();
        if (globalSetting != null && globalSetting.thread != null) {
            // A zero from the server keeps the default. For example, add_image_max_num 0 leaves 9,
            // while 20 raises the limit to 20.
            if (globalSetting.thread.add_image_max_num != 0) {
                maxImages = globalSetting.thread.add_image_max_num;
            }
            if (globalSetting.thread.add_video_max_num != 0) {
                maxVideos = globalSetting.thread.add_video_max_num;
            }
            if (globalSetting.thread.add_voice_max_num != 0) {
                maxVoices = globalSetting.thread.add_voice_max_num;
            }
        }
    }

    public void setContentLayout(LinearLayout ll_content) {
        contentLayout = ll_content;
    }

    /**
     * The camera and gallery entries are always shown. The video entry uses the server's label and
     * appears only when video support status is 1 and the label is non-empty, and the voice entry
     * appears when voice support status is 1.
     */
    public void showAddMenu(PublishBeanAdapter adapter) {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册选");
        if (globalSetting != null && globalSetting.thread != null) {
            if (globalSetting.thread.add_video_support_status == 1 && !TextUtils.isEmpty(globalSetting.thread.add_video_menu_name)) {
                list.add(globalSetting.thread.add_video_menu_name);
            }
            if (globalSetting.thread.add_voice_support_status == 1) {
                list.add("录音");
            }
        }
        final String[] items = ListUtil.toArray(list);
        DialogUtils.showListDialog(getContext(), items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dispatch is by label text, not by index. The default branch catches the video
                // entry because its label comes from the server.
                switch (items[which]) {
                    case "从相册选":
                        pickGallery(adapter);
                        break;
                    case "拍照":
                        pickPhotos(adapter);
                        break;
                    case "录音":
                        recordVoice(adapter);
                        break;
                    default:
                        recordVideo(adapter);
                        break;
                }
            }
        });
    }

    /**
     * Opens the pager on all photo paths of this paragraph's adapter, starting from whatever
     * adapter.isContentType(position) returns.
     */
    public void previewPhoto(PublishBeanAdapter adapter, int position) {
        Intent intent = ImageViewPagerActivity.newIntentFromUrls(getActivity(),
                adapter.isContentType(position),
                (ArrayList<String>) adapter.getPhotoPaths(), false, false);
        ActivityUtil.startActivity(getActivity(), intent, null);
    }

    /**
     * parent must contain iv_voice with an AnimationDrawable background, tv_voice_time and
     * iv_play. bean.mDuration must parse as an integer number of seconds, or Integer.valueOf
     * throws.
     */
    public void playVoice(final PublishBean bean, View parent) {
        final AnimationDrawable ad = (AnimationDrawable) parent.findViewById(R.id.iv_voice).getBackground();
        final TextView timeTv = (TextView) parent.findViewById(R.id.tv_voice_time);
        final ImageView pause = (ImageView) parent.findViewById(R.id.iv_play);
        getVoiceHelper().togglePlayback(bean.path, new AudioPlayer.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Counts down whole seconds: progress is divided by 1000, and the result is
                // clamped at zero. For example, mDuration "15" and progress 4500 give 15 − 4 = 11.
                int left = Integer.valueOf(bean.mDuration) - progress / 1000;
                timeTv.setText(StringUtil.formatDuration(left < 0 ? 0 : left));
            }
        }, new AudioPlayer.PlayStateListener() {
            @Override
            public void onStart() {
                ad.start();
                pause.setImageResource(R.drawable.thread_publish_pause);
            }

            @Override
            public void onStop() {
                // On stop the animation goes back to frame 0, the icon returns to play, and the
                // full duration is shown again.
                ad.stop();
                ad.selectDrawable(0);
                pause.setImageResource(R.drawable.thread_publish_paly);
                timeTv.setText(StringUtil.formatDuration(Integer.valueOf(bean.mDuration)));
            }
        });
    }

    /**
     * Routes a tap by bean type. Type 3 opens the add menu, photos offer preview or delete, videos
     * offer preview, re-record or delete, and voices offer play, re-record or delete.
     */
    public void onItemAction(final PublishBean bean, final PublishBeanAdapter adapter, final int position, final View parent) {
        switch (bean.type) {
            case 3:
                showAddMenu(adapter);
                break;
            case 1:
                DialogUtils.showListDialog(getActivity(), new String[]{"预览", "重新录制", "删除"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The preview screen receives type 1, the clip path and the cover
                                // image path under the "coverpath" key.
                                Intent intent = new Intent(getActivity(), TCVideoPreviewActivity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("path", bean.path);
                                intent.putExtra("coverpath", bean.imgPath);
                                startActivity2(intent);
                                break;
                            case 1:
                                // The old item is removed before recordVideo runs its limit check.
                                // With maxVideos 1, removing the only video makes countItems(1) 0,
                                // so the new recording is allowed.
                                removeItem(adapter, position);
                                recordVideo(adapter);
                                host.updateSubmitButton();
                                break;
                            case 2:
                                removeItem(adapter, position);
                                host.updateSubmitButton();
                                break;
                        }
                    }
                });

                break;
            case 0:
                DialogUtils.showListDialog(getContext(), new String[]{"预览", "删除"}, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                previewPhoto(adapter, position);
                                break;
                            case 1:
                                removeItem(adapter, position);
                                host.updateSubmitButton();
                                break;
                        }
                    }
                });
                break;
            case 2:
                // Tapping a voice item that is currently playing stops playback instead of opening
                // the menu.
                if (getVoiceHelper().isPlayingPath(bean.path)) {
                    getVoiceHelper().stopPlayback();
                } else {
                    DialogUtils.showListDialog(getActivity(), new String[]{"播放", "重录", "删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    playVoice(bean, parent);
                                    break;
                                case 1:
                                    // Same order as for video: removing first frees the slot that
                                    // recordVoice checks against maxVoices.
                                    removeItem(adapter, position);
                                    recordVoice(adapter);
                                    host.updateSubmitButton();
                                    break;
                                case 2:
                                    removeItem(adapter, position);
                                    host.updateSubmitButton();
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    public void setTopicType(SubForum.TopicTypeInfos topicType) {
        this.topicType = topicType;
    }

    public void setForum(SubForum forum) {
        this.forum = forum;
    }

    /**
     * Opens the new thread only when a result object arrives. The success toast is shown either
     * way, and the screen closes only when a forum is set.
     */
    @Override
    public void showPostResult(PostThreadResult result) {
        if (result != null) {
            startActivity2(ThreadActivity.createIntent(getContext(), result.tid, null, 0));
        }

        ToastUtil.show("帖子发表成功");

        if (forum != null) {
            getActivity().finish();
        }
    }

    /**
     * A JSON string that parses to null leaves both forum and fid unchanged.
     */
    public void parseForum(String val) {
        forum = JsonUtil.parseObject(val, SubForum.class);
        if (forum != null) {
            fid = forum.fid;
        }
    }

    /**
     * Keeps paragraph order, writing each paragraph's text before its attachments in adapter
     * order. Attachment types 0, 1 and 2 map to segment types 1, 2 and 3, because segment type 0
     * is text. For example, text "hi" followed by a photo whose content is "p" gives
     * "text__content__hi__paragraph__image__content__p__paragraph__".
     */
    @Override
    public void showPosts(List<PostBean> result) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < result.size(); i++) {
            PostBean postBean = result.get(i);
            if (!TextUtils.isEmpty(postBean.content)) {
                appendParagraph(0, postBean.content, strBuilder);
            }
            if (postBean.list == null) {
                continue;
            }
            for (int j = 0; j < postBean.list.size(); j++) {
                PublishBean attachmentsBean = postBean.list.get(j);
                if (attachmentsBean.type == 0) {
                    appendParagraph(1, attachmentsBean.attachmentsBean.getContent(), strBuilder);
                } else if (attachmentsBean.type == 1) {
                    appendParagraph(2, attachmentsBean.attachmentsBean.getContent(), strBuilder);
                } else if (attachmentsBean.type == 2) {
                    appendParagraph(3, attachmentsBean.attachmentsBean.getContent(), strBuilder);
                }
            }
        }

        HashMap<String, String> params = RequestParams.buildParams("fid", fid, "subject", subject);
        // typeid is sent only when the forum uses topic types at all and one has been chosen.
        if (forum.topic_type_status != 0 && getTopicType() != null) {
            params.put("typeid", getTopicType().id);
        }

        String fullContent = strBuilder.toString();
        // An empty body leaves out the fullcontent parameter entirely, so a title-only thread
        // sends just fid and subject.
        if (!TextUtils.isEmpty(fullContent)) {
            params.put("fullcontent", fullContent);
        }
        submitHelper.submitThread(params);
    }

    /**
     * Adds a voice (type 2) bean built from the returned aid and type to the paragraph remembered
     * in pendingAdapter. It runs only when the upload reports success.
     */
    @Override
    public void showReplyResult(boolean success, String aid, int type) {
        if (success) {
            pendingAdapter.addItem(new PublishBean(2, aid, String.valueOf(type)));
            host.updateSubmitButton();
        }
    }

    @Override
    public void showPostMessage(String message) {

    }


    /**
     * Returns true as soon as any paragraph has text, or when the subject is non-empty and any
     * paragraph holds media. With no paragraphs it returns false.
     */
    public boolean hasContentOrTitle(String mSubjectText, LinearLayout contentLayout) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View paragraph = contentLayout.getChildAt(i);
            RecyclerView gvImages = (RecyclerView) paragraph.findViewById(R.id.gv_images);
            EditText editText = (EditText) paragraph.findViewById(R.id.et_content);
            if (editText.getText().length() > 0) {
                return true;
            }
            if (!TextUtils.isEmpty(mSubjectText) && ((PublishBeanAdapter) gvImages.getAdapter()).getBeansExcludingAdd().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one paragraph (text box plus media grid), wires its listeners and appends it to
     * contentLayout.
     */
    public void addParagraph(final LinearLayout contentLayout) {
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_thread_publish_ll, contentLayout, false);
        final RecyclerView gvImages = (RecyclerView) itemView.findViewById(R.id.gv_images);
        final EditText editText = (EditText) itemView.findViewById(R.id.et_content);
        final ImageView ivClear = (ImageView) itemView.findViewById(R.id.iv_clear);
        final FrameLayout tvDesc = (FrameLayout) itemView.findViewById(R.id.tv_image_desc);
        gvImages.setLayoutManager(new GridLayoutManager(getContext(), 4));
        gvImages.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(10)));
        gvImages.setNestedScrollingEnabled(false);
        // right padding takes whatever width is left after four 70dp cells and their spacing
        int size = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(70) * 4 - 3 * ScreenUtils.dpToPx(10) - ScreenUtils.dpToPx(14) - ScreenUtils.dpToPx(5));
        // For example, on a 1080 px wide screen where 1 dp is 3 px: 1080 − 840 − 90 − 42 − 15 = 93
        // px. A zero or negative result leaves the default padding in place.
        if (size > 0) {
            gvImages.setPadding(ScreenUtils.dpToPx(9), 0, size, ScreenUtils.dpToPx(14));
        }
        final PublishBeanAdapter adapter = new PublishBeanAdapter();
        gvImages.setAdapter(adapter);
        // Items in the grid can be reordered by dragging, and the new order is what collectPosts
        // later reads.
        ItemDragCallback dragCallback = new ItemDragCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        helper.attachToRecyclerView(gvImages);
        // Every paragraph after the first gets the paragraph hint and a delete icon. The first
        // paragraph instead may show a tip panel, which is hidden for good once tapped, because
        // the preference is stored as false.
        if (contentLayout.getChildCount() != 0) {
            editText.setHint("填写帖子段落内容");
            ivClear.setVisibility(View.VISIBLE);
        } else {
            boolean hasClickViber = PrefUtil.getBoolean(getActivity(), "PUSH_IS_VISVIABLE", true);
            tvDesc.setVisibility(hasClickViber ? View.VISIBLE : View.GONE);
            tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    PrefUtil.putBoolean(getActivity(), "PUSH_IS_VISVIABLE", false);
                }
            });
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.hideSmileyPanel();
            }
        });
        // Gaining focus asks the host to show the tool bar for this particular EditText.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    host.setToolsVisible(true, editText);
                }
            }
        });
        // Each text change triggers host.updateSubmitButton.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                host.updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contentLayout.addView(itemView);
        // The paragraph view is removed only after the confirm dialog. Its media go with it, which
        // lowers what countItems reports.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialog(getContext(), "确定要删除这个图文段落吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        contentLayout.removeView(itemView);
                        host.updateSubmitButton();
                    }
                });
            }
        });
        // A tap on the delete icon removes the item at once. Any other tap goes to onItemAction,
        // passing the tapped view as the parent where playVoice looks up the voice widgets.
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                PublishBean bean = (PublishBean) adapter.getData().get(position);
                if (view.getId() == R.id.iv_delete) {
                    removeItem(adapter, position);
                    host.updateSubmitButton();
                    return;
                }
                onItemAction(bean, adapter, position, view);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // The new paragraph's EditText is passed to host.focusTitleInput.
        host.focusTitleInput(editText);
    }

    /**
     * The limit is checked only once, before the camera opens. Every returned path becomes a type
     * 0 bean and is appended as it is.
     */
    public void pickPhotos(final PublishBeanAdapter adapter) {
        int existSize = countItems(0);
        if (existSize >= maxImages) {
            ToastUtil.show("最多只能上传" + maxImages+"张照片", false);
        } else {
            ImageUtils.openCamera(getActivity(), new PathCollector() {
                @Override
                public void getPaths(List<String> list) {
                    if (!ListUtil.isEmpty(list)) {
                        List<PublishBean> result = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            result.add(new PublishBean(0, list.get(i)));
                        }
                        adapter.appendItems(result);
                        host.updateSubmitButton();
                    }
                }
            });
        }
    }

    /**
     * Positions at or beyond the adapter's data size are ignored rather than passed to the
     * adapter.
     */
    public void removeItem(PublishBeanAdapter adapter, int position) {
        if (position < adapter.getData().size()) {
            adapter.removeItem(position);
        }
    }

    /**
     * Checks run in a fixed order: an in-flight send, a missing forum, a required topic type
     * (status 2), then title and body rules. Only when all pass does it set sending, remember the
     * subject and start attachment processing with the forum's watermark status.
     */
    public void publish(String mSubject) {
        if (sending) {
            ToastUtil.show("正在发送中...");
            return;
        }

        if (forum == null) {
            DialogUtils.showMessage(getContext(), "请选择版块");
            return;
        }
        if (forum.topic_type_status == 2 && getTopicType() == null) {
            DialogUtils.showMessage(getContext(), "请选择分类");
            return;
        }
        List<PostBean> result = collectPosts();
        boolean hasContent = false;
        boolean hasText = false;
        // hasText means some paragraph has typed text. hasContent also counts paragraphs that hold
        // media.
        for (int i = 0; i < result.size(); i++) {
            if (!TextUtils.isEmpty(result.get(i).content)) {
                hasContent = true;
                hasText = true;
            }
            if (result.get(i).list != null && result.get(i).list.size() > 0) {
                hasContent = true;
            }
        }

        // An empty subject is accepted only when some paragraph has text. For example, no subject
        // and only photos produces the title prompt. A subject with no text and no media produces
        // the content prompt.
        if (TextUtils.isEmpty(mSubject) && !hasText) {
            DialogUtils.showMessage(getContext(), "请填写帖子标题");
            return;
        } else if (!TextUtils.isEmpty(mSubject) && !hasContent && !hasText) {
            DialogUtils.showMessage(getContext(), "请填写帖子内容");
            return;
        }
        sending = true;
        subject = mSubject;
        submitHelper.processAttachments(result, forum.watermark_status);
    }


    /**
     * A non-empty subject counts as content straight away. Otherwise it returns true as soon as
     * any paragraph has text or media items.
     */
    public boolean hasContent(String mSubjectText, LinearLayout contentLayout) {
        if (TextUtils.isEmpty(mSubjectText)) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View paragraph = contentLayout.getChildAt(i);
                RecyclerView gvImages = (RecyclerView) paragraph.findViewById(R.id.gv_images);
                EditText editText = (EditText) paragraph.findViewById(R.id.et_content);
                if (editText.getText().length() > 0) {
                    return true;
                }
                if (((PublishBeanAdapter) gvImages.getAdapter()).getBeansExcludingAdd().size() > 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Clears the image cache directory, the video recording cache and the voice helper's view
     * before the base release.
     */
    @Override
    public void release() {
        ImageUtils.clearInternalCacheDir();
        getVideoHelper().clearRecordCache();
        getVoiceHelper().clearView();
        super.release();
    }

    /**
     * The picker is limited to the free slots. For example, maxImages 9 with 4 photos already
     * across paragraphs allows 5 more.
     */
    public void pickGallery(final PublishBeanAdapter adapter) {
        int size = countItems(0);
        if (size >= maxImages) {
            ToastUtil.show("最多只能上传" + maxImages + "张照片", false);
        } else {
            ImageUtils.pickImages(getActivity(), maxImages - size, new PathCollector() {
                @Override
                public void getPaths(List<String> list) {
                    if (!ListUtil.isEmpty(list)) {
                        List<PublishBean> result = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            result.add(new PublishBean(0, list.get(i)));
                        }
                        adapter.appendItems(result);
                        host.updateSubmitButton();
                    }
                }
            });
        }
    }

    /**
     * Resets the sending flag so publish can run again, and relabels the action button for a
     * retry.
     */
    @Override
    public void showPostError(String message) {
        host.setActionText("重新发布");
        setSending(false);
    }

    /**
     * Remembers the target paragraph, then starts recording. A returned clip is added to it in
     * onResult's request-code-6 branch.
     */
    public void recordVideo(final PublishBeanAdapter adapter) {
        int size = countItems(1);
        if (size >= maxVideos) {
            ToastUtil.show("最多只能上传" + maxVideos + "个视频", false);
        } else {
            pendingAdapter = adapter;
            getVideoHelper().startVideoRecord();
        }
    }

    /**
     * Asks for the record-audio permission first. A denial only shows a toast and leaves
     * pendingAdapter unchanged.
     */
    public void recordVoice(final PublishBeanAdapter adapter) {
        int size = countItems(2);
        if (size >= maxVoices) {
            ToastUtil.show("最多只能上传" + maxVoices + "个语音", false);
        } else {
            PermissionUtil.requestRecordAudio(getActivity(), new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (!granted) {
                        ToastUtil.show("请开启权限");
                    } else {
                        pendingAdapter = adapter;
                        startVoiceRecord();
                    }
                }
            });
        }

    }

    /**
     * Asks for confirmation before closing only when hasContent reports something typed or
     * attached. It always returns true, so the caller treats the back press as handled.
     */
    public boolean onBackPressed(String mSubjectText) {
        if (hasContent(mSubjectText, contentLayout)) {
            DialogUtils.showConfirmDialog(getActivity(), "退出此次编辑?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            });
        } else {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Returns true only for thread type 401.
     */
    @Override
    public boolean isPosting() {
        return threadType == 401;
    }

    @Override
    public void hidePosting() {
        host.hideClearToast();
    }

    public String getFid() {
        return fid;
    }

    public SubForum.TopicTypeInfos getTopicType() {
        return topicType;
    }

    /**
     * Produces one PostBean per paragraph in layout order, including empty ones. content stays
     * null when the text box is empty, and list stays null when the grid holds only the add tile.
     * publish and showPosts both check for these nulls.
     */
    public List<PostBean> collectPosts() {
        List<PostBean> result = new ArrayList<>();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View paragraph = contentLayout.getChildAt(i);
            RecyclerView gvImages = (RecyclerView) paragraph.findViewById(R.id.gv_images);
            EditText editText = (EditText) paragraph.findViewById(R.id.et_content);
            PublishBeanAdapter adapter = (PublishBeanAdapter) gvImages.getAdapter();
            PostBean bean = new PostBean();
            if (editText.getText().length() != 0) {
                bean.content = editText.getText().toString();
            }
            if (adapter == null || adapter.getBeansExcludingAdd() == null || adapter.getBeansExcludingAdd().size() == 0) {
                result.add(bean);
                continue;
            }
            bean.list = adapter.getBeansExcludingAdd();
            result.add(bean);
        }
        return result;
    }


    /**
     * Reads the maximum and minimum recording lengths straight from globalSetting.thread, so it
     * needs onInit to have loaded a setting that has a thread block.
     */
    public void startVoiceRecord() {
        getVoiceHelper().showDialog(globalSetting.thread.add_voice_max_time_length, globalSetting.thread.add_voice_min_time_length);
    }

    /**
     * Stops any voice playback through the voice helper.
     */
    public void stopVoiceRecord() {
        getVoiceHelper().stopPlayback();
    }


}
