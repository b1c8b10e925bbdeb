/*
 * Binds the phone entry step of registration by mapping an already inflated LinearLayout root into
 * ten slots. It exposes the country code text, the divider, the phone field with its clear icon,
 * the next button, and the agreement row and texts. There are no variables or includes, so its
 * flag methods only track whether b() has run since the last i().
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.view.PhoneEditText;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

public class ActivityRegisterBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags = -1;

	public final LinearLayout agreementLayout;

	public final PhoneEditText phoneEdit;

	public final ImageView clearIcon;

	public final RoundLinearLayout container;

	private final LinearLayout rootView;

	public final TextView bottomText;

	public final RoundTextView nextButton;

	public final TextView countryCodeText;

	public final TextView agreementText;

	public final View divider;

	static {
		// Ten slots: the root at 0 and the nine ids at 1 to 9; tv_v_86 at slot 2 is read back as
		// countryCodeText.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.layoutId, 1);
		sViewsWithIds.put(R.id.tv_v_86, 2);
		sViewsWithIds.put(R.id.v_v_divier, 3);
		sViewsWithIds.put(R.id.et_phone, 4);
		sViewsWithIds.put(R.id.iv_clean_edit, 5);
		sViewsWithIds.put(R.id.tv_next, 6);
		sViewsWithIds.put(R.id.agreement, 7);
		sViewsWithIds.put(R.id.tv_bottom, 8);
		sViewsWithIds.put(R.id.tv_xieyi, 9);
	}

	public ActivityRegisterBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		final Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
		// The casts follow the slot table, not field order: agreementLayout reads slot 7 because
		// agreement was put at 7.
		this.agreementLayout = (LinearLayout) bindings[7];
		this.phoneEdit = (PhoneEditText) bindings[4];
		this.clearIcon = (ImageView) bindings[5];
		this.container = (RoundLinearLayout) bindings[1];
		this.rootView = (LinearLayout) bindings[0];
		// Clearing the tag means this root can no longer pass the check in inflate.
		this.rootView.setTag(null);
		this.bottomText = (TextView) bindings[8];
		this.nextButton = (RoundTextView) bindings[6];
		this.countryCodeText = (TextView) bindings[2];
		this.agreementText = (TextView) bindings[9];
		this.divider = (View) bindings[3];
		a(view);
		i();
	}

	public static ActivityRegisterBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Throws unless the view carries exactly this layout's tag; the message shows the tag that
		// was found.
		if (!"layout/activity_register_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new ActivityRegisterBinding(bindingComponent, view);
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		// Taking and clearing the flags under the same lock as i() keeps a concurrent i() from
		// being lost.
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
			// Any nonzero value makes c() report pending work until the next b().
			this.dirtyFlags = 0x1;
		}
		f();
	}
}
