/*
 * Reply input screen whose views are bound and then handed to a presenter that each subclass
 * builds in createPresenter. The presenter is the shared state: onCreate creates and wires it,
 * activity results reach it first, and a tap on the background asks it to hide the keyboard before
 * the screen closes.
 */
package com.alex.e.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alex.e.R;
import com.alex.e.presenter.BaseInputPresenter;
import com.alex.e.ui.base.BaseActivityV2;

public abstract class BaseReplyActivity<T extends BaseInputPresenter> extends BaseActivityV2 {
	@BindView(R.id.chooseEmoji)
	ImageView mEmojiView;
	@BindView(R.id.commentTextBox)
	protected EditText mEtInput;
	@BindView(R.id.tv_send)
	TextView mTvSend;
	@BindView(R.id.fl_background)
	ScrollView mFLBackground;
	@BindView(R.id.container)
	FrameLayout mFLToolsContainer;
	@BindView(R.id.iv_tools)
	ImageView mIvTools;
	public T presenter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before the base class for every request code, so the presenter must pick out the
		// codes it handles itself.
		presenter.onResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disInitialSwipeBack();
		super.onCreate(savedInstanceState);
		setColor(R.color.black_alpha_60);
		setContentView(R.layout.activity_thread_reply);
		// Must come before createPresenter and the setters below, which would otherwise receive
		// null views.
		ButterKnife.bind(this);
		presenter = createPresenter();
		presenter.setPanel(mFLToolsContainer);
		presenter.setFaceButton(mEmojiView);
		presenter.setEditText(mEtInput);
		presenter.setSendButton(mTvSend);
		presenter.setMoreButton(mIvTools);
		// Tapping the background outside the input closes the screen
		mFLBackground.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					presenter.hideKeyboard();
					finish();
				}
				// Consuming every event stops the ScrollView's own touch handling; only the up
				// event closes the screen.
				return true;
			}
		});
	}

	protected abstract T createPresenter();
}
