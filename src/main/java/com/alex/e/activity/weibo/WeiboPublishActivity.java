/*
 * Compose screen for a new weibo post with text, images, tags, location, visibility and watermark
 * options. The activity is the PublishView of a WeiboPublishPresenter: taps, sends and activity
 * results go to the presenter, which calls back through onConfigLoaded, the set*Text methods,
 * insertTag, onPublishStateChanged and onPublishSuccess. The publish button is enabled whenever
 * the text or the picked-image list is non-empty, and is re-evaluated on every edit, on config
 * load and on presenter notice. The facePickerOpen flag is shared by the smiley-picker toggle and
 * the keyboard listener, so the tool row stays visible while the picker replaces the keyboard.
 */
package com.alex.e.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.publish.ImagePickerAdapter;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.e.presenter.BaseListPresenter;
import com.alex.e.mvp.presenter.WeiboPublishPresenter;
import com.alex.e.ui.base.BasePublishActivity;
import com.alex.e.ui.view.PublishView;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.SpanTextUtils;
import com.alex.e.view.TagPickerView;
import com.alex.e.view.WeiboSmileyPicker;

import java.util.ArrayList;
import java.util.List;

public class WeiboPublishActivity extends BasePublishActivity implements View.OnClickListener, PublishView {

    /**
     * Extras go into a nested Bundle under "bundle", not into the intent's top level: type under
     * "2", tag id under "0", topic under "1". Empty tag id or topic is left out.
     */
    public static Intent newIntent(Context context, int publishType, String tagId, String topic) {
        Intent intent = new Intent(context, WeiboPublishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("2", publishType);
        if(!TextUtils.isEmpty(tagId)) {
            bundle.putString("0", tagId);
        }
        if(!TextUtils.isEmpty(topic)) {
            bundle.putString("1", topic);
        }
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Set only by toggleFacePicker and cleared by hideFacePicker; the keyboard-hidden callback
     * reads it.
     */
    private boolean facePickerOpen = false;

    @BindView(R.id.et_publish_body)
    EditText mEtContent;

    @BindView(R.id.tp_tag)
    TagPickerView mTpTag;

    @BindView(R.id.iv_publish_addface)
    ImageView mIvFace;

    @BindView(R.id.tv_location_content)
    TextView tv_location_content;

    @BindView(R.id.tv_look_content)
    TextView tv_look_content;

    @BindView(R.id.tv_shuiyin_content)
    TextView tv_shuiyin_content;

    @BindView(R.id.smiley_picker)
    WeiboSmileyPicker mFacePicker;

    @BindView(R.id.tv_image_desc)
    FrameLayout tv_image_desc;

    @BindView(R.id.tools)
    LinearLayout tools;

    @BindView(R.id.ll_shuiyin_bg)
    LinearLayout ll_shuiyin_bg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_publish;
    }

    /**
     * The face icon switches to the keyboard image when the picker opens, and hideFacePicker
     * restores the emoji image.
     */
    private void toggleFacePicker() {
        if(mFacePicker.isShown()) {
            hideFacePicker();
        } else {
            facePickerOpen = true;
            mFacePicker.show();
            mIvFace.setImageResource(R.drawable.thread_publish_keyboard);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mIvFace.setOnClickListener(this);
        mEtContent.setOnClickListener(this);
        findViewById(R.id.ll_shuiyin).setOnClickListener(this);
        findViewById(R.id.iv_publish_addat).setOnClickListener(this);
        findViewById(R.id.ll_look).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        tv_image_desc.setOnClickListener(this);
        mFacePicker.setEditText(mEtContent);
        titleView.setText("发随拍");
        sendButton.setText("发布");

        // The tool row appears with the keyboard. It is hidden on keyboard close only if the face
        // picker is not open, so switching to the picker keeps it.
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
                tools.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int i) {
                if(!facePickerOpen) {
                    tools.setVisibility(View.GONE);
                }
            }
        });
        // On every edit, topics in the text are re-highlighted, the tag picker selection is synced
        // to them, and the publish button is re-checked.
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                SpanTextUtils.highlightTopics(WeiboPublishActivity.this, s);
                mTpTag.setSelectedTag(SpanTextUtils.extractTopics(s));
                updatePublishState();
            }
        });
        // "More" opens SimpleActivity with 27 under request code 8, and the presenter receives the
        // result. A chip tap inserts the tag with tail=true, so a tag already in the text is not
        // added again.
        mTpTag.setOnMoreClickListener(new TagPickerView.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                startActivityForResult(SimpleActivity.newIntentWithStrings(WeiboPublishActivity.this, 27, "1", null), 8);
            }

            @Override
            public void onTagClick(String tag) {
                insertTag(tag, true);
            }
        });
        // Right padding so that the image row fits four 70dp thumbnails
        int padding = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(70) * 4 - ScreenUtils.dpToPx(10) * 3 - ScreenUtils.dpToPx(14) - ScreenUtils.dpToPx(5);
        // Example: a 1080px screen at density 3 gives 1080 - 840 - 90 - 42 - 15 = 93px of right
        // padding. A 960px screen at that density gives -27, so the padding is left unchanged.
        if(padding > 0) {
            imageList.setPadding(ScreenUtils.dpToPx(9), 0, padding, 0);
        }

        // The hint is shown until the user taps it once, which stores false under this key (see
        // onClick).
        tv_image_desc.setVisibility(PrefUtil.getBoolean(this, "PUSH_IS_VISVIABLE_WEIBO", true) ? View.VISIBLE : View.GONE);

        // Publish type 2 never shows the watermark row; onConfigLoaded checks the same type before
        // showing it.
        if(((WeiboPublishPresenter) presenter).getPublishType() == 2) {
            ll_shuiyin_bg.setVisibility(View.GONE);
        }
        updatePublishState();
    }

    @Override
    public void onConfigLoaded(WeiboConfig config) {
        if(config != null) {
            if(!ListUtil.isEmpty(config.showPostPageTopic)) {
                List<String> list = new ArrayList<>();
                list.addAll(config.showPostPageTopic);
                list.add("更多标签");
                mTpTag.setData(list);
            }
            SpanTextUtils.highlightTopics(this, mEtContent.getText());
            mTpTag.setSelectedTag(SpanTextUtils.extractTopics(mEtContent.getText()));
            updatePublishState();

            if (config.imageWatermark != null && ((WeiboPublishPresenter) presenter).getPublishType() != 2) {
                int result = config.imageWatermark.status;
                if (result == 1) {
                    ll_shuiyin_bg.setVisibility(View.VISIBLE);
                } else {
                    ll_shuiyin_bg.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setLookText(String text) {
        tv_look_content.setText(text);
    }

    @Override
    public void insertTag(String tag, boolean tail) {
        if(tail && mEtContent.getText().toString().contains(tag)) return;
        String result = tag + " ";
        int start = mEtContent.getSelectionStart();
        Editable editable = mEtContent.getEditableText();
        if (start < 0 || start >= editable.length()){
            editable.append(result);
        }else{
            editable.insert(start, result);
        }
    }

    /**
     * Besides the colour change, a disabled button is made unclickable, so sending can't start.
     */
    protected void setPublishEnabled(boolean enabled) {
        if(enabled) {
            sendButton.setClickable(true);
            sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.dot_orange));
        } else {
            sendButton.setClickable(false);
            sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_new_99));
        }
    }

    /**
     * createPresenter returns whatever this builds, so an override here changes the presenter the
     * whole screen uses.
     */
    protected WeiboPublishPresenter createPublishPresenter() {
        return new WeiboPublishPresenter(this);
    }

    @Override
    protected BaseListPresenter createPresenter() {
        return createPublishPresenter();
    }

    @Override
    public void setWatermarkText(String content) {
        tv_shuiyin_content.setText(content);
    }

    @Override
    public void setLocationText(String text) {
        tv_location_content.setText(text);
    }

    /**
     * Returns true only if the picker was actually showing, which lets onBackPressed consume the
     * back press. The flag is cleared either way.
     */
    protected boolean hideFacePicker() {
        facePickerOpen = false;
        if(mFacePicker.isShown()) {
            mFacePicker.hideForEdit();
            mIvFace.setImageResource(R.drawable.weibo_publish_em);
            return true;
        }
        return false;
    }

    @Override
    public void onPublishStateChanged() {
        updatePublishState();
    }

    /**
     * The image count comes from the presenter's adapter cast to ImagePickerAdapter. The text
     * length is untrimmed, so whitespace alone enables the button, while onClick sends trimmed
     * text.
     */
    public void updatePublishState() {
        if (mEtContent.getText().length() == 0
                && ((ImagePickerAdapter) ((WeiboPublishPresenter) presenter).getApi()).getImagePaths().size() == 0) {
            setPublishEnabled(false);
        } else {
            setPublishEnabled(true);
        }
    }

    @Override
    public void onPublishSuccess() {
        setResult(RESULT_OK);
        KeyboardUtil.hideKeyboard(this);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; the presenter then gets every result, including
        // the tag picker (8) and mention picker (7).
        super.onActivityResult(requestCode, resultCode, data);

        ((WeiboPublishPresenter) presenter).onResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        if(!hideFacePicker() && !((WeiboPublishPresenter) presenter).selectItem(mEtContent.getText().toString().length())) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; left and right2 are handled here as well.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                // Left hides the tools and picker, then defers to selectItem, whose result is
                // ignored here.
                tools.setVisibility(View.GONE);
                mFacePicker.hide();
                ((WeiboPublishPresenter) presenter).selectItem(mEtContent.getText().toString().length());
                break;
            case R.id.iv_publish_addface:
                toggleFacePicker();
                break;
            case R.id.et_publish_body:
                hideFacePicker();
                break;
            case R.id.ll_shuiyin:
                ((WeiboPublishPresenter) presenter).pickWatermark();
                break;
            case R.id.ll_look:
                ((WeiboPublishPresenter) presenter).pickAuthorShowType();
                break;
            case R.id.ll_location:
                ((WeiboPublishPresenter) presenter).pickLocation();
                break;
            case R.id.iv_publish_addat:
                // Opens the mention picker with 30 under request code 7; the presenter handles the
                // result.
                startActivityForResult(SimpleActivity.newIntent(this, 30), 7);
                break;
            case R.id.right2:
                ((WeiboPublishPresenter) presenter).sendContent(mEtContent.getText().toString().trim());
                break;
            case R.id.tv_image_desc:
                // Dismissing the hint is persisted, so initViews keeps it hidden on later visits.
                tv_image_desc.setVisibility(View.GONE);
                PrefUtil.putBoolean(this, "PUSH_IS_VISVIABLE_WEIBO", false);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
