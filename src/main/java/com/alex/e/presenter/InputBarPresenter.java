/*
 * Abstract base for a comment input bar: emoji, picture and voice buttons sit above one shared
 * container that holds the smiley picker and the picture and voice plugin containers. The owning
 * screen injects views through the setters, and subclasses assign smileyPicker, picContainer and
 * voiceContainer, before onStart2 wires the clicks. A button click either opens its panel, showing
 * the keyboard and revealing the panel 300 ms later, or closes it. Opening sets the input mode,
 * which gives the active button an alternate icon. The keyboardHidden flag decides between opening
 * and closing.
 */
package com.alex.e.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.view.InputBarView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.view.BadgeView;
import com.alex.e.view.BaseSmileyPicker;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.ResultListener;

import java.util.ArrayList;
import java.util.List;

public abstract  class InputBarPresenter<T extends InputBarView> extends
	HostViewPresenter<T> implements View.OnClickListener, ResultListener {

  private EditText inputBox; // 评论输入框
  private ViewGroup contentContainer; // 输入框底下的面板
  protected InputPluginContainer voiceContainer;

  protected InputPluginContainer picContainer;
  protected BaseSmileyPicker smileyPicker;
  private ImageView voiceButton, picButton, emojiButton;
  private TextView sendButton;
  private LinearLayout toolbar;

  protected BadgeView picBadge, voiceBadge;
  protected List<InputPlugin> pluginList = new ArrayList<InputPlugin>();
  protected int inputMode;
  /**
   * Records whether the presenter last hid or showed the keyboard. showKeyboard and hideKeyboard
   * keep it in step, and canOpenPanel reads it.
   */
  protected boolean keyboardHidden = true;
  protected boolean inputEnabled;
  protected String placeholderText;
  protected String topicTitle;
  protected String draftText;
  protected String subjectText;
  /**
   * Paths of picked images; a non-empty list turns on the picture badge in refreshBadges.
   */
  protected List<String> selectedImages = new ArrayList<>();
  public InputBarPresenter(T activity) {
	super(activity);
  }

  @Override
  public void onClick(final View v) {
	switch (v.getId()) {
	  case R.id.iv_emoji:
		// Opening shows the keyboard first and reveals the panel 300 ms later, so the two happen
		// in that order. Closing hides the container and the keyboard and restores the emoji icon.
		if (canOpenPanel(getSmileyPicker())) {
		  showKeyboard();
		  getContentContainer().postDelayed(new Runnable() {
			@Override
			public void run() {
			  getContentContainer().setVisibility(View.VISIBLE);
			  showSmileyPanel();
			}
		  }, 300);
		} else {
		  getContentContainer().setVisibility(View.GONE);
		  hideKeyboard();
		  getEmojiButton().setImageResource(R.drawable.ic_new_thread_bottom_emotion_liang);
		}
		break;
	  case R.id.tv_send:
		// Icons are reset before the subclass sends, so no button keeps its active icon.
		resetButtonIcons();
		sendPost();
		break;
	  case R.id.iv_pic:
		if (canOpenPanel(getPicContainer())) {
		  showKeyboard();
		  getContentContainer().postDelayed(new Runnable() {
			@Override
			public void run() {
			  showPicPanel();
			  // Once the picture panel is visible, its plugin is told it is being shown.
			  picContainer.getInputPlugin().onShow();
			}
		  }, 300);
		} else {
		  getContentContainer().setVisibility(View.GONE);
		  hideKeyboard();
		  getPicButton().setImageResource(R.drawable.ic_new_thread_bottom_pic);
		}
		break;
	  case R.id.iv_voice:
		if (canOpenPanel(getVoiceContainer())) {
		  showKeyboard();
		  getContentContainer().postDelayed(new Runnable() {
			@Override
			public void run() {
			  showVoicePanel();
			}
		  }, 300);
		} else {
		  getContentContainer().setVisibility(View.GONE);
		  hideKeyboard();
		  getVoiceButton().setImageResource(R.drawable.ic_new_thread_bottom_voice);
		}
		break;
	  case R.id.commentTextBox:
		// Tapping the text box while the flag says the keyboard is shown only collapses the panel
		// container, sets the flag to hidden and resets the icons. The keyboard itself is not
		// hidden here.
		if (!keyboardHidden) {
		  getContentContainer().setVisibility(View.GONE);
		  keyboardHidden = true;
		  resetButtonIcons();
		}
		break;
	}

  }

  @Override
  public void onResult(Intent data, InputPlugin plugin) {
  }

  /**
   * True when the keyboard is marked hidden or this panel is not showing. Example: keyboard shown
   * and smiley picker visible gives false, so a second emoji tap closes it. Keyboard shown with
   * the smiley picker gone gives true, which switches to that panel.
   */
  protected boolean canOpenPanel(View panel) {
	return keyboardHidden || panel.getVisibility() == View.GONE;
  }

  /**
   * Each show method makes the container visible, shows one of the three panels and hides the
   * other two. voiceContainer and picContainer are used directly, so both must be assigned.
   */
  protected void showSmileyPanel() {
	getContentContainer().setVisibility(View.VISIBLE);
	getSmileyPicker().setVisibility(View.VISIBLE);
	voiceContainer.setVisibility(View.GONE);
	picContainer.setVisibility(View.GONE);
	setInputMode(INPUT_MODE_EMOJI);
  }

  protected void showPicPanel() {
	getContentContainer().setVisibility(View.VISIBLE);
	getSmileyPicker().setVisibility(View.GONE);
	voiceContainer.setVisibility(View.GONE);
	picContainer.setVisibility(View.VISIBLE);
	setInputMode(INPUT_MODE_PIC);
  }

  protected void showVoicePanel() {
	getContentContainer().setVisibility(View.VISIBLE);
	getSmileyPicker().setVisibility(View.GONE);
	voiceContainer.setVisibility(View.VISIBLE);
	picContainer.setVisibility(View.GONE);
	setInputMode(INPUT_MODE_VOICE);
  }

  /**
   * The child panels keep their visibility; only the container is hidden, and mode NONE resets the
   * icons.
   */
  public void hidePanel() {
	getContentContainer().setVisibility(View.GONE);
	setInputMode(INPUT_MODE_NONE);
  }

  @Override
  public void onStart2() {
	// The emoji, picture and voice buttons and the input box must be set before this runs. The
	// send button is optional and is wired only when present.
	super.onStart2();
	getEmojiButton().setOnClickListener(this);
	getPicButton().setOnClickListener(this);
	getVoiceButton().setOnClickListener(this);
	if(getSendButton()!=null)
	getSendButton().setOnClickListener(this);
	getInputBox().setOnClickListener(this);

  }

  /**
   * 0 hides the keyboard after 80 ms. Any other value shows the keyboard and then the smiley panel
   * after the same delay.
   */
  public void setKeyboardShown(int v) {
    if (v == 0) {
      getContentContainer().postDelayed(new Runnable() {
        @Override
        public void run() {
          hideKeyboard();
        }
      }, 80);
    } else {
      getContentContainer().postDelayed(new Runnable() {
        @Override
        public void run() {
          showKeyboard();
          getContentContainer().setVisibility(View.VISIBLE);
          showSmileyPanel();
        }
      }, 80);
    }
  }

  protected abstract void sendPost();
  
  public void hideKeyboard() {
	KeyboardUtil.hideKeyboard(getActivity(), getInputBox());
	keyboardHidden = true;
  }

  public void showKeyboard() {
	KeyboardUtil.showKeyboard(getActivity());
	keyboardHidden = false;
  }

  private static final int INPUT_MODE_NONE = 0;

  private static final int INPUT_MODE_EMOJI = 1;
  private static final int INPUT_MODE_PIC = 2;
  private static final int INPUT_MODE_VOICE = 3;
  /**
   * initBadges must have run first. The picture badge follows the selected images, and the voice
   * badge shows whenever draftText is non-null and non-empty.
   */
  protected void refreshBadges() {
	if(selectedImages.size()==0) {
	  picBadge.hide();
	}else {
	  picBadge.show();
	}
	if (TextUtils.isEmpty(draftText)) {
	  voiceBadge.hide();
	} else {
	  voiceBadge.show();

	}
  }
  /**
   * Attaches the badges to the picture and voice buttons, so those buttons must be set first. Both
   * badges start hidden.
   */
  protected void initBadges() {
	picBadge = new BadgeView(getContext(), getPicButton());
	voiceBadge = new BadgeView(getContext(), getVoiceButton());
	picBadge.setBadgeMargin(1);
	picBadge.hide();
	voiceBadge.setBadgeMargin(1);
	voiceBadge.hide();
  }
  /**
   * The chosen mode's button gets the ic_new_thread_bottom_jinapan icon and the other two get
   * their normal icons. NONE restores all three, and unknown values change nothing.
   */
  public void setInputMode(int mode) {
	switch (mode) {
	  case INPUT_MODE_NONE:
		getEmojiButton().setImageResource(R.drawable.ic_new_thread_bottom_emotion_liang);
		getPicButton()
			.setImageResource(R.drawable.ic_new_thread_bottom_pic);
		getVoiceButton()
			.setImageResource(R.drawable.ic_new_thread_bottom_voice);
		break;
	  case INPUT_MODE_EMOJI:
		getEmojiButton().setImageResource(R.drawable.ic_new_thread_bottom_jinapan);
		getPicButton().setImageResource(R.drawable.ic_new_thread_bottom_pic);
		getVoiceButton().setImageResource(R.drawable.ic_new_thread_bottom_voice);
		break;
	  case INPUT_MODE_PIC:
		getEmojiButton().setImageResource(R.drawable.ic_new_thread_bottom_emotion_liang);
		getPicButton()
			.setImageResource(R.drawable.ic_new_thread_bottom_jinapan);
		getVoiceButton()
			.setImageResource(R.drawable.ic_new_thread_bottom_voice);
		break;
	  case INPUT_MODE_VOICE:
		getEmojiButton().setImageResource(R.drawable.ic_new_thread_bottom_emotion_liang);
		getPicButton().setImageResource(R.drawable.ic_new_thread_bottom_pic);
		getVoiceButton().setImageResource(R.drawable.ic_new_thread_bottom_jinapan);
		break;
	  default:
		break;
	}
  }

  public void onRestoreState(Bundle savedInstanceState) {
  }

  public void setContentContainer(ViewGroup contentContainer) {
	this.contentContainer = contentContainer;
  }

  public void setInputBox(EditText inputBox) {
	this.inputBox = inputBox;
  }

  public void setPicButton(ImageView picButton) {
	this.picButton = picButton;
  }

  public void setToolbar(LinearLayout toolbar) {
	this.toolbar = toolbar;
  }

  public void setSendButton(TextView sendButton) {
	this.sendButton = sendButton;
  }

  public void setVoiceButton(ImageView voiceButton) {
	this.voiceButton = voiceButton;
  }

  @Override
  public void release() {
	if(voiceContainer!=null) {voiceContainer.destroyPlugins();}
	ImageUtils.clearInternalCacheDir();
	super.release();
  }

  public void setEmojiButton(ImageView emojiButton) {
	this.emojiButton = emojiButton;
  }

  public ImageView getPicButton() {
	return picButton;
  }

  public TextView getSendButton() {
	return sendButton;
  }

  public ImageView getVoiceButton() {
	return voiceButton;
  }

  public ImageView getEmojiButton() {
	return emojiButton;
  }

  public EditText getInputBox() {
	return inputBox;
  }

  public ViewGroup getContentContainer() {
	return contentContainer;
  }

  public InputPluginContainer getVoiceContainer() {
	return voiceContainer;
  }

  public InputPluginContainer getPicContainer() {
	return picContainer;
  }

  public BaseSmileyPicker getSmileyPicker() {
	return smileyPicker;
  }

  public abstract void createSmileyPicker();

  /**
   * createSmileyPicker must assign smileyPicker before it is bound to the input box. The picker
   * fills the content container and starts hidden, so setInputBox and setContentContainer must
   * have been called before this.
   */
  protected void addSmileyPicker() {
	createSmileyPicker();
	smileyPicker.setEditText(getInputBox());
	smileyPicker.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	smileyPicker.setVisibility(View.GONE);
	getContentContainer().addView(smileyPicker);
  }
  public void resetButtonIcons() {
	getEmojiButton().setImageResource(R.drawable.ic_new_thread_bottom_emotion_liang);
	getPicButton().setImageResource(R.drawable.ic_new_thread_bottom_pic);
	getVoiceButton().setImageResource(R.drawable.ic_new_thread_bottom_voice);
  }
  public List<String> getSelectedImages() {
	return selectedImages;
  }

  /**
   * Clears the shared list in place, so a caller holding the list from getSelectedImages sees it
   * emptied.
   */
  public void clearSelectedImages() {
	selectedImages.clear();
  }
}
