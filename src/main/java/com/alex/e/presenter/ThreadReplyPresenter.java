/*
 * Manages the reply input bar for a thread: it restores a saved draft, lets the user attach images
 * and one voice clip through input plugins, and submits the reply. sendPost validates the input
 * and, when files are attached, hands them to a ThreadPublishPresenter for upload. The upload
 * result comes back through showPostMessage, which splits it into attachment and voice fields and
 * then calls postReply. postReply builds the form on an IO thread, posts it to
 * "posts"/"threadReply" and on success clears the draft and finishes the activity with the server
 * value as its result. Two flags block double submission: inputEnabled for sendPost and submitting
 * for postReply.
 */
package com.alex.e.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.bbs.AllForum;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.PostBean;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.community.PostThreadResult;
import com.alex.e.bean.community.ThreadReplyInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.e.g.feature.ThreadPublishPresenter;
import com.alex.e.j.contract.PostListView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.DefaultRxSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.ui.views.ReplyView;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ExpressionUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.ImagePlugin;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.VipSmileyPicker;
import com.alex.e.view.VoicePlugin;
import com.alex.e.view.smile.ThreadSmileyNewPicker;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreadReplyPresenter extends InputBarPresenter<ReplyView> implements  PostListView
{


    /**
     * Read in readArguments from the intent or saved state under key "0". While it is null,
     * sendPost returns early and postReply's filter drops the request.
     */
    private ThreadReplyInfo replyInfo;
    /**
     * Set on entry to postReply and cleared by the error consumer or by onTerminate, so a second
     * call while a request is in flight does nothing.
     */
    private boolean submitting = false;

    private ThreadPublishPresenter uploader;
    /**
     * Read under key "1" and passed to setKeyboardShown in onStart2.
     */
    private int sourceType = 0;


    public ThreadReplyPresenter(ReplyView view)
    {
        super(view);
        uploader = new ThreadPublishPresenter(this);
    }


    /**
     * Sends the reply from fields filled earlier: placeholderText from sendPost, and topicTitle
     * and subjectText from showPostMessage. When sendPost posts without uploading, those two
     * fields keep whatever values they already had.
     */
    private void postReply()
    {
        if (!submitting)
        {
            submitting = true;
            // Used as the error handler further down. next receives the Throwable, logs it, shows
            // the failure toast, relabels the send button and clears submitting.
            ResultConsumer consumer = new ResultConsumer()
            {


                @Override
                public void next(Object s) throws Exception {
                    onError((Throwable) s);
                }

                public void onError(Throwable e) throws Exception {
                    LogUtil.logMessage(e.getMessage());
                    ToastUtil.show("回复帖子失败");
                    if(getSendButton() != null)
                    {
                        getSendButton().setText("重新发布");
                    }
                    submitting = false;
                }
            };


            // The filter runs on the main thread so it can set the send button's text before the
            // request. It returns false when replyInfo is null, which ends the stream without a
            // network call.
            Flowable.just("正在发布").observeOn(AndroidSchedulers.mainThread())
                    .filter(new Predicate<String>()
                    {
                        @Override
                        public boolean test(String s) throws Exception {
                            getSendButton().setText(s);
                            return replyInfo != null;
                        }
                    })
                    .observeOn(Schedulers.io())
                    .map(new Function()
                    {
                        // Runs on the IO thread. tid is always sent; pid, cyid, content,
                        // attachments and voice are sent only when non-empty. For example, a
                        // text-only reply with no pid or cyid sends just tid and relpyContent.
                        public HashMap<String, String> buildReplyParams(String s) throws Exception {
                            HashMap<String, String> map = RequestParams.buildParams("tid", replyInfo.mTid);
                            if(!TextUtils.isEmpty(replyInfo.mPid))
                            {
                                map.put("pid", replyInfo.mPid);
                            }
                            if(!TextUtils.isEmpty(replyInfo.mCyid))
                            {
                                map.put("cyid", replyInfo.mCyid);
                            }

                            if(!TextUtils.isEmpty(placeholderText))
                            {
                                map.put("relpyContent", placeholderText);
                            }

                            if(!TextUtils.isEmpty(topicTitle))
                            {
                                map.put("attachments", topicTitle);
                            }

                            if(!TextUtils.isEmpty(subjectText))
                            {
                                map.put("voice", subjectText);
                            }
                            return map;
                        }

                        @Override
                        public Object apply(Object s) throws Exception {
                            return buildReplyParams((String) s);
                        }
                    })
                    .flatMap(new Function()
                    {
                        public Publisher<Result> requestReply(HashMap<String, String> map) throws Exception {
                            // The API's single response is converted to a Flowable so it fits this
                            // Flowable chain.
                            return ApiClient.getApi().postForm("posts", "threadReply", map).toFlowable(BackpressureStrategy.BUFFER);
                        }

                        @Override
                        public Object apply(Object o) throws Exception {
                            return requestReply((HashMap) o);
                        }
                    })
                    .compose(this.<Result>bindLifecycle())
                    .compose(RxSchedulers.<Result> ioToMain())
                    .doOnError(consumer)
                    .doOnNext(new ResultConsumer() {


                        @Override
                        public void next(Object s) throws Exception {
                            onSuccess((Result) s);
                        }

                        // Only "operate_parse_success" completes the reply: it clears the input,
                        // images and draft and finishes the activity with RESULT_OK and
                        // result.value under RESULT_DATA. Every other action leaves the screen
                        // open and relabels the send button. "must_auth_phone" offers to open
                        // SimpleActivity type 32 for UserInfoEditFragment.REQUEST_CODE_PHONE, and
                        // "forbid" is passed to ResultHandler.
                        public void onSuccess(Result result) throws Exception {
                            if(TextUtils.equals(result.action, "operate_parse_success"))
                            {
                                getInputBox().setText("");
                                clearSelectedImages();
                                host.clearDraft();
                                ToastUtil.show("回复成功");
                                Intent intent = new Intent();
                                intent.putExtra("RESULT_DATA", result.value);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();

                            } else if(TextUtils.equals(result.action, "must_auth_phone"))
                            {
                                DialogUtils.showConfirmDialog(getContext(), result.value, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        getActivity().startActivityForResult(SimpleActivity.newIntentWithStrings(getActivity(), 32, "", null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                                    }
                                });
                                if(getSendButton() != null)
                                {
                                    getSendButton().setText("重新发布");
                                }
                            } else if(TextUtils.equals(result.action, "forbid"))
                            {
                                ResultHandler.handleResult(getContext(), result);
                                if(getSendButton() != null)
                                {
                                    getSendButton().setText("重新发布");
                                }
                            } else
                            {
                                ToastUtil.show(result.value);
                                if(getSendButton() != null)
                                {
                                    getSendButton().setText("重新发布");
                                }
                            }
                        }
                    })
                    .subscribe(new DefaultRxSubscriber<Result>()
                    {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onTerminate() {
                            super.onTerminate();
                            inputEnabled = false;
                            submitting = false;
                        }
                    });
        }

    }

    @Override
    public void showPosts(List<PostBean> posts) {

    }

    @Override
    public void showPostResult(PostThreadResult result) {

    }

    @Override
    public void showPostError(String message) {
        // Shows the upload error text on the send button and clears inputEnabled so sendPost can
        // run again.
        getSendButton().setText(message);
        inputEnabled = false;
    }

    @Override
    public void showPostMessage(String message) {
        // Takes the upload result. With both a voice clip (draftText) and images, the message must
        // contain a "|": lastIndexOf would return -1 and substring(0, -1) throws. Example: "x|y"
        // with inputMode 12 gives topicTitle "x" and subjectText "y,12". Voice alone gives
        // subjectText as message plus "," plus inputMode, and images alone put the message in
        // topicTitle and null subjectText.
        if (!TextUtils.isEmpty(draftText) && selectedImages.size() > 0)
        {
            subjectText = message.substring(message.lastIndexOf("|")+1, message.length()) + "," + inputMode;
            topicTitle = message.substring(0, message.lastIndexOf("|"));
        } else
        {
            if (!TextUtils.isEmpty(draftText) && selectedImages.size() == 0)
            {
                subjectText = message + "," + inputMode;
                topicTitle = null;
            } else
            {
                if (TextUtils.isEmpty(draftText) && selectedImages.size() > 0)
                {
                    subjectText = null;
                    topicTitle = message;
                }
            }
        }
        postReply();
    }

    @Override
    public boolean isPosting() {
        // Always reports false; the guards actually checked here are inputEnabled and submitting.
        return false;
    }

    @Override
    public void hidePosting() {

    }



    @Override
    protected void sendPost() {
        // The text is trimmed before the check, so whitespace-only text counts as empty. The toast
        // appears only when there is also no voice clip and no image.
        placeholderText = getInputBox().getText().toString().trim();
        LogUtil.logMessage("mContent " + placeholderText);
        if(placeholderText.length() == 0 && TextUtils.isEmpty(draftText) && selectedImages.size() == 0)
        {
            ToastUtil.show("内容不能为空", false);
        } else
        {
            // inputEnabled works as an in-flight flag here. It is set before uploading and cleared
            // by showPostError or onTerminate; a null replyInfo also stops the send.
            if(inputEnabled || replyInfo == null)
            {
                return;
            }
            inputEnabled = true;
            List<File> imageFiles = new ArrayList<>();
            List<File> voiceFiles = new ArrayList<>();
            if (selectedImages.size() > 0)
            {
                // Image paths whose files no longer exist are skipped. The voice file is added
                // without an existence check.
                for (String path : selectedImages)
                {
                    File file = new File(path);
                    if (file.exists())
                    {
                        imageFiles.add(file);
                    }
                }
            }

            if (!TextUtils.isEmpty(draftText))
            {
                voiceFiles.add(new File(draftText));
            }
            if (!ListUtil.isEmpty(imageFiles) || !ListUtil.isEmpty(voiceFiles))
            {
                // The watermark flag comes from the cached forum list: the forum whose fid equals
                // replyInfo.mFid supplies watermark_status. It stays 0 when the fid, the cache or
                // the list is missing. The break only leaves the inner loop, so a match in a later
                // group overwrites an earlier one.
                int needWaterMark = 0;
                NewForums object = CacheStore.get("BBS_PAGE_CACHE", NewForums.class);
                if (!TextUtils.isEmpty(replyInfo.mFid) && object != null && !ListUtil.isEmpty(object.all_forum))
                {
                    List<AllForum> subForums = object.all_forum;
                    for (int j = 0; j < subForums.size(); j++)
                    {
                        List<SubForum> forums = subForums.get(j).forum;
                        for (int i = 0; i < forums.size(); i++)
                        {
                            SubForum entry = forums.get(i);
                            if (TextUtils.equals(replyInfo.mFid, entry.fid))
                            {
                                needWaterMark = entry.watermark_status;
                                break;
                            }
                        }
                    }
                }
                // The upload answers asynchronously through showPostMessage or showPostError. If
                // no listed file exists, the reply is posted straight away.
                uploader.uploadImages(imageFiles, voiceFiles, needWaterMark);
            } else
            {
                postReply();
            }
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        ExpressionUtils.load();//载入表情
        // The saved draft is keyed by "thread_reply_content" plus tid and pid joined as strings,
        // so a null pid becomes the text "null" in the key. Restored text is rendered with
        // emoticons and the cursor is moved to its end; when there is no text, the hint from
        // replyInfo is shown instead.
        if (replyInfo != null) {
            placeholderText = AppConfig2.getValue("thread_reply_content" + replyInfo.mTid + replyInfo.mPid);
            List<String> values = AppConfig2.getList("thread_reply_content" + replyInfo.mTid + replyInfo.mPid);
            LogUtil.logMessage(values.toString());
            selectedImages.addAll(values);
            if (!TextUtils.isEmpty(placeholderText)) {
                getInputBox().setText(ExpressionUtils.replaceEmoticons(placeholderText, getInputBox().getPaint().getFontMetricsInt(null)));
                getInputBox().setSelection(getInputBox().getText().length());
            } else
            {
                getInputBox().setHint(replyInfo.mContentHint);
            }
        }
        // The plugins are built after the draft is restored, so the image plugin is given the
        // already filled selectedImages list.
        initBadges();
        addSmileyPicker();
        initInputPlugins();

        getInputBox().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the send button on every edit, so it becomes enabled as soon as text
                // appears.
                updateSendButton();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setKeyboardShown(sourceType);
        refreshBadges();
        updateSendButton();
    }

    private void initInputPlugins()
    {
        // Both containers start hidden and are added to the content container. The image plugin
        // shares the presenter's selectedImages list, and both plugins register this presenter as
        // their listener.
        picContainer = new InputPluginContainer(getContext());
        picContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImagePlugin plugin = new ImagePlugin((BaseActivity) getActivity(), picContainer, selectedImages);
        plugin.attachView();
        picContainer.setInputPlugin(plugin);
        plugin.setListener(this);

        voiceContainer = new InputPluginContainer(getContext());
        voiceContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VoicePlugin plugin1 = new VoicePlugin((BaseActivity) getActivity(), voiceContainer);
        // The voice plugin asks for its permission as soon as it is built.
        plugin1.requestPermission();
        voiceContainer.setInputPlugin(plugin1);
        plugin1.setListener(this);

        picContainer.setVisibility(View.GONE);
        voiceContainer.setVisibility(View.GONE);

        getContentContainer().addView(picContainer);
        getContentContainer().addView(voiceContainer);
    }


    public void updateSendButton()
    {
        // The button is enabled when there is any text, a voice clip or at least one image. This
        // matches the empty check in sendPost, except that the text length here is not trimmed.
        if(getInputBox().getText().length() == 0 && TextUtils.isEmpty(draftText) && selectedImages.size() == 0)
        {
            getSendButton().setClickable(false);
            getSendButton().setEnabled(false);
            getSendButton().setFocusable(false);
            getSendButton().setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_new_99)); // 添加无评论的状态颜色
        } else
        {
            getSendButton().setClickable(true);
            getSendButton().setEnabled(true);
            getSendButton().setFocusable(true);
            getSendButton().setTextColor(ContextCompat.getColor(getContext(), R.color.dot_orange));
        }
    }



    public void readArguments(Intent intent, Bundle savedInstanceState) {
        // Saved state takes precedence over the launching intent, so replyInfo and sourceType
        // survive recreation through the keys written in onRestoreState.
        if(savedInstanceState == null)
        {
            replyInfo = intent.getParcelableExtra("0");
            sourceType = intent.getIntExtra("1", 0);
        } else
        {
            replyInfo = savedInstanceState.getParcelable("0");
            sourceType = savedInstanceState.getInt("1", 0);
        }
    }

    @Override
    public void onResult(Intent data, InputPlugin inputPlugin) {
        super.onResult(data, inputPlugin);
        // An empty voice path clears the recorded clip. A non-empty one replaces it and stores
        // result_voice_length, defaulting to 0, in inputMode for later use by showPostMessage.
        if(data.hasExtra("result_voice_path"))
        {
            String voicePath = data.getStringExtra("result_voice_path");
            if(!TextUtils.isEmpty(voicePath))
            {
                draftText = voicePath;
                inputMode = data.getIntExtra("result_voice_length", 0);
            } else
            {
                draftText = null;
            }
            refreshBadges();
        }
        if(data.hasExtra("result_images"))
        {
            // The returned list replaces the current selection instead of being appended; an empty
            // list leaves no image selected.
            List<String> result = data.getStringArrayListExtra("result_images");
            selectedImages.clear();
            if(result.size() != 0)
            {
                selectedImages.addAll(result);
            }
            refreshBadges();
        }

        // Runs after either kind of result so the send button reflects the new attachments.
        updateSendButton();
    }

    @Override
    public void onRestoreState(Bundle outState) {
        // replyInfo and sourceType are written here, under the same "0" and "1" keys that
        // readArguments reads.
        outState.putParcelable("0", replyInfo);
        outState.putInt("1", sourceType);
        super.onRestoreState(outState);
    }




    /**
     * 添加表情
     */
    @Override
    public void createSmileyPicker(){


        // The main app uses ThreadSmileyNewPicker; any other build uses VipSmileyPicker.
        if (AppConfig2.isMainApp) {
            smileyPicker = new ThreadSmileyNewPicker(getContext());
        }else {
            smileyPicker = new VipSmileyPicker(getContext());
        }


    }



}
