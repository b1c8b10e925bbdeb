/*
 * Reply input screen that binds the input box, send button, emoji, picture and voice buttons, tool
 * container and toolbar row, and hands them to a presenter the subclass builds in createPresenter.
 * The presenter follows the activity's lifecycle: it is created and wired in onCreate, given
 * activity results, told to hide its panel in onRestart and released in onDestroy.
 */
package com.alex.e.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alex.e.R;
import com.alex.e.presenter.InputBarPresenter;
import com.alex.e.ui.base.BaseActivityV2;

public abstract class BaseThreadReplyActivity<T extends InputBarPresenter> extends BaseActivityV2 {
	@BindView(R.id.commentTextBox)
	protected EditText mEtInput;
	@BindView(R.id.fl_background)
	ScrollView mFLBackground;
	@BindView(R.id.container)
	FrameLayout mFLToolsContainer;
	@BindView(R.id.tv_send)
	TextView mTvSend;
	@BindView(R.id.iv_emoji)
	ImageView iv_emoji;
	@BindView(R.id.iv_voice)
	ImageView iv_voice;
	@BindView(R.id.iv_at)
	ImageView iv_at;
	@BindView(R.id.iv_pic)
	ImageView iv_pic;
	@BindView(R.id.ll_et)
	LinearLayout ll_et;
	public T presenter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded for every request code before the base class handles it.
		presenter.onResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disInitialSwipeBack();
		super.onCreate(savedInstanceState);
		setColor(R.color.black_alpha_60);
		setContentView(R.layout.activity_thread_reply_new);
		// Views must be bound before the presenter setters below, or those setters would receive
		// null.
		ButterKnife.bind(this);
		presenter = createPresenter();
		presenter.setContentContainer(mFLToolsContainer);
		presenter.setEmojiButton(iv_emoji);
		presenter.setPicButton(iv_pic);
		presenter.setVoiceButton(iv_voice);
		presenter.setInputBox(mEtInput);
		presenter.setSendButton(mTvSend);
		presenter.setToolbar(ll_et);
		// Tapping the background outside the input closes the screen
		mFLBackground.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					presenter.hideKeyboard();
					finish();
				}
				// Consuming every event blocks the ScrollView's own scrolling; the screen closes
				// only on the up event.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen from another one starts with the tool panel hidden.
		presenter.hidePanel();
	}

	@Override
	protected void onDestroy() {
		presenter.release();
		super.onDestroy();
	}

	protected abstract T createPresenter();
}
