/*
 * Binds the verification code step of registration by mapping an already inflated LinearLayout
 * root into six slots. It exposes the code input box, a counter text, the next button and two send
 * texts. There are no variables or includes, so its flag methods only track whether b() has run
 * since the last i().
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.view.ty.TyEditText;
import com.alex.e.view.ty.TyTextView;
import com.flyco.roundview.RoundTextView;

public class FragmentRegisterVerifyBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags = -1;

	private final LinearLayout rootView;

	public final TextView sendMsgText;

	public final TextView sendSmsText;

	public final RoundTextView nextButton;

	public final TyEditText verifyBox;

	public final TyTextView verifyCounter;

	static {
		// verifyBox, verifyCounter, tv_next, sendMsg and sendSMS take slots 1 to 5 in that order;
		// with the root at 0 that makes six.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.verifyBox, 1);
		sViewsWithIds.put(R.id.verifyCounter, 2);
		sViewsWithIds.put(R.id.tv_next, 3);
		sViewsWithIds.put(R.id.sendMsg, 4);
		sViewsWithIds.put(R.id.sendSMS, 5);
	}

	public FragmentRegisterVerifyBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		final Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
		this.rootView = (LinearLayout) bindings[0];
		// After the tag is cleared, inflate no longer accepts this root.
		this.rootView.setTag(null);
		this.sendMsgText = (TextView) bindings[4];
		this.sendSmsText = (TextView) bindings[5];
		this.nextButton = (RoundTextView) bindings[3];
		this.verifyBox = (TyEditText) bindings[1];
		this.verifyCounter = (TyTextView) bindings[2];
		a(view);
		i();
	}

	public static FragmentRegisterVerifyBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Throws unless the view carries the fragment_register_verify tag.
		if (!"layout/fragment_register_verify_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new FragmentRegisterVerifyBinding(bindingComponent, view);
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
			// Replaces the initial all-ones value with one bit; c() stays true until b() clears
			// it.
			this.dirtyFlags = 0x1;
		}
		f();
	}
}
