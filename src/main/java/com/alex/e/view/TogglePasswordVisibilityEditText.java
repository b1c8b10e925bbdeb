/*
 * An edit text whose right compound drawable acts as a switch between two text display modes. The
 * icon is set up once at construction and replaced on each tap inside its area. The passwordHidden
 * flag tracks which of the two modes is current and decides which icon and transformation method
 * come next.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alex.e.R;

public class TogglePasswordVisibilityEditText extends AppCompatEditText {

	private Drawable eyeIcon;
	private boolean passwordHidden = true;

	public TogglePasswordVisibilityEditText(Context context) {
		this(context, null);
	}

	public TogglePasswordVisibilityEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public TogglePasswordVisibilityEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initToggleIcon();
	}

	private void initToggleIcon() {
		// A right drawable given in XML is kept; only when none is set does edit_right_no get
		// bounds of its minimum size, which setCompoundDrawables needs before it can draw it.
		eyeIcon = getCompoundDrawables()[2];
		if (eyeIcon == null) {
			eyeIcon = getResources().getDrawable(R.drawable.edit_right_no);
			eyeIcon.setBounds(0, 0, eyeIcon.getMinimumWidth(), eyeIcon.getMinimumHeight());
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], eyeIcon, getCompoundDrawables()[3]);
		}
		setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap counts only on release and only when x falls in the right drawable strip: for
		// width 400, compound right padding 60 and equal total right padding, x must lie strictly
		// between 340 and 400.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null
				&& event.getX() > getWidth()
						- getCompoundPaddingRight()
				&& event.getX() < getWidth()
						- (getTotalPaddingRight() - getCompoundPaddingRight())) {
			passwordHidden = !passwordHidden;
			// Changing the transformation method re-sets the text, so the cursor position read
			// here is put back once the switch is done.
			int selectionStart = getSelectionStart();
			if (passwordHidden) {
				eyeIcon = getResources().getDrawable(R.drawable.edit_right_no);
				setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				eyeIcon = getResources()
						.getDrawable(R.drawable.edit_right_off);
				setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			eyeIcon.setBounds(0, 0, eyeIcon.getMinimumWidth(), eyeIcon.getMinimumHeight());
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], eyeIcon, getCompoundDrawables()[3]);
			super.onTouchEvent(event);
			Editable txt = getText();
			if (txt instanceof Spannable) {
				Selection.setSelection(((Spannable) txt), selectionStart);
			}
			// 点击图标切换后不消费该事件
			return false;
		}
		return super.onTouchEvent(event);
	}
}
