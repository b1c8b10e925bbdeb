/*
 * Binds the password edit screen by mapping an already inflated LinearLayout root into four slots
 * and exposing the old password field, its rounded container and the next button. Like the other
 * bindings without variables, b() only clears the dirty flags, c() reports them, and i() sets one
 * bit before calling f().
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.view.TogglePasswordVisibilityEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class ActivityUserPasswordEditBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags = -1;

	public final TogglePasswordVisibilityEditText oldPasswordEdit;

	public final RoundLinearLayout container;

	private final LinearLayout rootView;

	public final RoundTextView nextButton;

	static {
		// Slot 0 is the root, then layoutId, et_password_old and tv_next at 1, 2 and 3, which
		// gives the count of 4 passed to mapBindings.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.layoutId, 1);
		sViewsWithIds.put(R.id.et_password_old, 2);
		sViewsWithIds.put(R.id.tv_next, 3);
	}

	public ActivityUserPasswordEditBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
		this.oldPasswordEdit = (TogglePasswordVisibilityEditText) bindings[2];
		this.container = (RoundLinearLayout) bindings[1];
		this.rootView = (LinearLayout) bindings[0];
		// Removes the layout marker after mapping, so inflate rejects this root if it is passed in
		// again.
		this.rootView.setTag(null);
		this.nextButton = (RoundTextView) bindings[3];
		a(view);
		i();
	}

	public static ActivityUserPasswordEditBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Accepts only a view tagged for activity_user_password_edit and throws for any other tag.
		if (!"layout/activity_user_password_edit_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new ActivityUserPasswordEditBinding(bindingComponent, view);
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean c() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	public void i() {
		synchronized (this) {
			this.dirtyFlags = 0x1;
		}
		f();
	}
}
