/*
 * Binds the set-password step of registration by mapping an already inflated LinearLayout root
 * into five slots. It exposes the rounded container, the password field, the submit button and the
 * notice text. No variables or includes are bound, so b() takes and clears the flags, c() reports
 * them, and i() sets one bit before calling f().
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.view.TogglePasswordVisibilityEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class FragmentRegisterSetPswBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags = -1;

	public final RoundLinearLayout container;

	private final LinearLayout rootView;

	public final TextView noticeText;

	public final TogglePasswordVisibilityEditText passwordEdit;

	public final RoundTextView submitButton;

	static {
		// layoutId, password, submit and notice fill slots 1 to 4, so submit at 3 becomes
		// submitButton and notice at 4 becomes noticeText.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.layoutId, 1);
		sViewsWithIds.put(R.id.password, 2);
		sViewsWithIds.put(R.id.submit, 3);
		sViewsWithIds.put(R.id.notice, 4);
	}

	public FragmentRegisterSetPswBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
		this.container = (RoundLinearLayout) bindings[1];
		this.rootView = (LinearLayout) bindings[0];
		// Removes the layout marker, so inflate rejects this root afterwards.
		this.rootView.setTag(null);
		this.noticeText = (TextView) bindings[4];
		this.passwordEdit = (TogglePasswordVisibilityEditText) bindings[2];
		this.submitButton = (RoundTextView) bindings[3];
		a(view);
		i();
	}

	public static FragmentRegisterSetPswBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Only checks the tag and wraps the view; a mismatched or null tag throws.
		if (!"layout/fragment_register_set_psw_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new FragmentRegisterSetPswBinding(bindingComponent, view);
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Sharing the lock with i() means a flag set during the pass is not cleared unseen.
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
