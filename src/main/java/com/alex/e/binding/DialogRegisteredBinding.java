/*
 * Binds the layout shown after registration by mapping an already inflated ConstraintLayout root
 * into four slots. It exposes the close icon, the main message text and a login button. No
 * variables are bound, so its pass only resets the dirty flags.
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.alex.e.R;
import com.alex.e.view.ty.TyImageView;
import com.alex.e.view.ty.TyTextView;
import com.flyco.roundview.RoundTextView;

public class DialogRegisteredBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags = -1;

	public final TyImageView closeIcon;

	public final RoundTextView loginButton;

	public final TyTextView mainMessage;

	private final ConstraintLayout rootView;

	static {
		// close, mainMsg and goLogin fill slots 1 to 3; goLogin at slot 3 is read back as
		// loginButton.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.close, 1);
		sViewsWithIds.put(R.id.mainMsg, 2);
		sViewsWithIds.put(R.id.goLogin, 3);
	}

	public DialogRegisteredBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
		this.closeIcon = (TyImageView) bindings[1];
		this.loginButton = (RoundTextView) bindings[3];
		this.mainMessage = (TyTextView) bindings[2];
		this.rootView = (ConstraintLayout) bindings[0];
		// Clears the layout tag, which makes a later inflate on the same root throw.
		this.rootView.setTag(null);
		a(view);
		i();
	}

	public static DialogRegisteredBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Inflates nothing; it checks the tag and wraps the given view or throws.
		if (!"layout/dialog_registered_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new DialogRegisteredBinding(bindingComponent, view);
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
		// The result depends only on this binding's flags, since the dialog layout has no
		// includes.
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
