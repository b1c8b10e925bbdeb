/*
 * Runs an input bar: a text field, a face button, a more button and an optional send button share
 * one panel that can hold a smiley picker, a container of input plugins or nothing, with the soft
 * keyboard in its place. The widgets come in through setters, and subclasses supply the picker,
 * the plugin container and doSend. onStart2 then makes this presenter the click listener of all of
 * them, and onClick drives the panel. keyboardHidden and the button icons are kept in step by
 * onClick, showKeyboard, hideKeyboard and hidePanelIfShown.
 */
package com.alex.e.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.view.InputView;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.view.BadgeView;
import com.alex.e.view.BaseSmileyPicker;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.ResultListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInputPresenter<T extends InputView> extends HostViewPresenter<T> implements View.OnClickListener, ResultListener {
    /**
     * Created by subclasses; showSmileyPicker and showPluginPanel dereference it, while release
     * tolerates null.
     */
    protected InputPluginContainer inputPlugins;
    protected List<InputPlugin> inputPluginList = new ArrayList<>();
    /**
     * Set true by showKeyboard and whenever the panel is closed, and false by hideKeyboard; the
     * face button reads it to choose between opening the smiley panel and returning to the
     * keyboard.
     */
    protected boolean keyboardHidden = true;
    private ImageView moreButton;
    private ImageView faceButton;
    private EditText editText;
    private TextView sendButton;

    protected boolean sending;
    private ViewGroup panel;
    /**
     * updateBadge reads this list together with text.
     */
    protected List<String> mentionList = new ArrayList<>();
    protected String text;
    protected BadgeView badgeView;
    protected BaseSmileyPicker smileyPicker;

    public BaseInputPresenter(T view) {
        super(view);
    }

    /**
     * setFaceButton, setMoreButton and setEditText must run first, since those getters are
     * dereferenced; only the send button may be left unset.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        getFaceButton().setOnClickListener(this);
        getMoreButton().setOnClickListener(this);
        if (getSendButton() != null) {
            getSendButton().setOnClickListener(this);
        }
        getEditText().setOnClickListener(this);
    }

    /**
     * Empty default, so a subclass overrides it only if its plugins report back.
     */
    @Override
    public void onResult(Intent data, InputPlugin plugin) {

    }


    public void setPanel(ViewGroup panel) {
        this.panel = panel;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setMoreButton(ImageView moreButton) {
        this.moreButton = moreButton;
    }

    public void setSendButton(TextView sendButton) {
        this.sendButton = sendButton;
    }

    public void setFaceButton(ImageView faceButton) {
        this.faceButton = faceButton;
    }

    /**
     * With show false, this only hides the plugin container and resets the more icon, and the
     * picker keeps its current visibility; the panel itself is never made visible here.
     */
    protected void showSmileyPicker(boolean show) {
        if (show) {
            getSmileyPicker().setVisibility(View.VISIBLE);
        }
        inputPlugins.setVisibility(View.GONE);
        moreButton.setImageResource(R.drawable.ic_input_more);
    }

    /**
     * Plugins are destroyed before the parent release runs.
     */
    @Override
    public void release() {
        if (inputPlugins != null) {
            inputPlugins.destroyPlugins();
        }
        super.release();
    }

    public TextView getSendButton() {
        return sendButton;
    }

    public ImageView getMoreButton() {
        return moreButton;
    }

    public ImageView getFaceButton() {
        return faceButton;
    }

    public EditText getEditText() {
        return editText;
    }

    public ViewGroup getPanel() {
        return panel;
    }

    public void resetInputIcons() {
        getMoreButton().setImageResource(R.drawable.ic_input_more);
        getFaceButton().setImageResource(R.drawable.ic_input_face);
    }

    protected abstract void doSend();

    /**
     * Needs to run before updateBadge, which dereferences badgeView; the badge hangs on the more
     * button and starts hidden.
     */
    protected void initBadge() {
        badgeView = new BadgeView(getContext(), getMoreButton());
        badgeView.setBadgeMargin(1);
        badgeView.hide();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, so the widgets passed in must carry these ids; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.commentTextBox:
                if (!keyboardHidden) {
                    getPanel().setVisibility(View.GONE);
                    keyboardHidden = true;
                    resetInputIcons();
                }
                break;
            case R.id.iv_tools:
                hideKeyboard();
                // The plugin panel is posted to show 300 ms after the keyboard hide request rather
                // than in the same pass.
                getPanel().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPluginPanel();
                        getFaceButton().setImageResource(R.drawable.ic_input_face);
                    }
                }, 300);
                break;
            case R.id.chooseEmoji:
                //显示表情面板
                if (keyboardHidden) {
                    hideKeyboard();
                    getPanel().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPanel().setVisibility(View.VISIBLE);
                            showSmileyPanel();
                            getFaceButton().setImageResource(R.drawable.ic_input_keyboard);
                        }
                    }, 300);
                } else {
                    //显示键盘
                    getPanel().setVisibility(View.GONE);
                    showKeyboard();
                    getFaceButton().setImageResource(R.drawable.ic_input_face);
                }
                // Runs in both branches, so either way the more icon returns to idle.
                getMoreButton().setImageResource(R.drawable.ic_input_more);
                break;
            case R.id.tv_send:
                resetInputIcons();
                doSend();
                break;
            default:
                break;
        }
    }

    public void showKeyboard() {
        KeyboardUtil.showKeyboard(getActivity(), getEditText());
        keyboardHidden = true;
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(getActivity());
        keyboardHidden = false;
    }

    /**
     * Example: empty text and an empty mentionList hide the badge, while one mention with empty
     * text shows it.
     */
    protected void updateBadge() {
        if (TextUtils.isEmpty(text) && mentionList.size() == 0) {
            badgeView.hide();
        } else {
            badgeView.show();
        }
    }

    public BaseSmileyPicker getSmileyPicker() {
        return smileyPicker;
    }

    public abstract void createSmileyPicker();

    /**
     * createSmileyPicker must assign smileyPicker; it is then bound to the text field and added to
     * the panel at full size, so setPanel and setEditText must already have run.
     */
    protected void setupSmileyPicker() {
        createSmileyPicker();
        smileyPicker.setEditText(getEditText());
        smileyPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getPanel().addView(smileyPicker);
    }

    /**
     * Swaps the picker out for the plugin container, marks the more button active and has the
     * container rebuild its views; the picker must exist, since it is hidden here.
     */
    protected void showPluginPanel() {
        getPanel().setVisibility(View.VISIBLE);
        getSmileyPicker().setVisibility(View.GONE);
        inputPlugins.setVisibility(View.VISIBLE);
        moreButton.setImageResource(R.drawable.ic_input_more_active);
        inputPlugins.reloadView();
    }

    protected void showSmileyPanel() {
        showSmileyPicker(true);
    }

    public boolean hidePanelIfShown() {
        // isShown also needs every ancestor to be visible; the method returns true only when it
        // closed a shown panel, and the face icon is left unchanged.
        if (getPanel().isShown()) {
            moreButton.setImageResource(R.drawable.ic_input_more);
            getPanel().setVisibility(View.GONE);
            keyboardHidden = true;
            return true;
        }
        return false;
    }

}
