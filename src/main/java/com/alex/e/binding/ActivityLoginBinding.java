/*
 * Binds the login screen by mapping an already inflated ConstraintLayout root into thirteen slots.
 * It exposes the account and password fields, the clear icon, the login, register and
 * find-password controls, and three social login icons as public fields. No variables are bound,
 * so b() only takes and clears the dirty flags and c() only reports whether they are nonzero. The
 * constructor ends with i(), which sets a single flag bit and calls f().
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.view.TogglePasswordVisibilityEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class ActivityLoginBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags = -1;

	public final EditText accountEdit;

	public final TogglePasswordVisibilityEditText passwordEdit;

	public final ImageView clearIcon;

	public final ImageView qqIcon;

	public final ImageView wechatIcon;

	public final ImageView weiboIcon;

	public final RoundLinearLayout container;

	public final LinearLayout dividerLayout;

	public final RoundLinearLayout passwordLayout;

	private final ConstraintLayout rootView;

	public final TextView findPswText;

	public final RoundTextView loginButton;

	public final TextView registerText;

	static {
		// There are no includes, and each id below takes a fixed slot from 1 to 12; with the root
		// at slot 0, mapBindings needs 13 slots.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.layoutId, 1);
		sViewsWithIds.put(R.id.et_id, 2);
		sViewsWithIds.put(R.id.iv_clean_edit, 3);
		sViewsWithIds.put(R.id.ll_password, 4);
		sViewsWithIds.put(R.id.et_password, 5);
		sViewsWithIds.put(R.id.tv_login, 6);
		sViewsWithIds.put(R.id.tv_register, 7);
		sViewsWithIds.put(R.id.tv_find_psw, 8);
		sViewsWithIds.put(R.id.ll_divider, 9);
		sViewsWithIds.put(R.id.iv_login_by_qq, 10);
		sViewsWithIds.put(R.id.iv_login_by_wechat, 11);
		sViewsWithIds.put(R.id.iv_login_by_weibo, 12);
	}

	public ActivityLoginBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		// The slot read for each field must match the table above; for example, et_id was put at
		// 2, so bindings[2] becomes accountEdit.
		final Object[] bindings = mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds);
		this.accountEdit = (EditText) bindings[2];
		this.passwordEdit = (TogglePasswordVisibilityEditText) bindings[5];
		this.clearIcon = (ImageView) bindings[3];
		this.qqIcon = (ImageView) bindings[10];
		this.wechatIcon = (ImageView) bindings[11];
		this.weiboIcon = (ImageView) bindings[12];
		this.container = (RoundLinearLayout) bindings[1];
		this.dividerLayout = (LinearLayout) bindings[9];
		this.passwordLayout = (RoundLinearLayout) bindings[4];
		this.rootView = (ConstraintLayout) bindings[0];
		// Removes the layout tag that inflate checks, so a second inflate on this root fails the
		// tag test.
		this.rootView.setTag(null);
		this.findPswText = (TextView) bindings[8];
		this.loginButton = (RoundTextView) bindings[6];
		this.registerText = (TextView) bindings[7];
		a(view);
		i();
	}

	public static ActivityLoginBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Only wraps a view that is already inflated and tagged for this layout; any other tag,
		// including null, throws.
		if (!"layout/activity_login_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new ActivityLoginBinding(bindingComponent, view);
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		// With nothing bound to variables, the pass consists only of taking and clearing the flags
		// under the lock.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean c() {
		// There are no includes, so only this binding's own flags decide the result.
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	public void i() {
		synchronized (this) {
			// Flags start at -1 and drop to 1 here; either value keeps c() true until b() runs.
			this.dirtyFlags = 0x1;
		}
		f();
	}
}
