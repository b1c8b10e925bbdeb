/*
 * Binds the hongbao dialog fragment by mapping an already inflated ConstraintLayout root into
 * eight slots. It exposes four rounded images (top, bottom, logo and open icon) and three text
 * views for the name, hongbao text and content. No variables are bound, so b() only clears the
 * flags that i() or the initial value set.
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.ty.TyTextView;

public class FragmentLiveHongBaoDialogBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags = -1;

	public final RoundedImageView openIcon;

	public final RoundedImageView logo;

	private final ConstraintLayout rootView;

	public final TyTextView contentText;

	public final TyTextView hongbaoText;

	public final TyTextView nameText;

	public final RoundedImageView topImage;

	public final RoundedImageView bottomImage;

	static {
		// tyImageView1 and tyImageView2 at slots 1 and 2 are read back as topImage and
		// bottomImage; the other ids take slots 3 to 7, and the root at slot 0 makes eight.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tyImageView1, 1);
		sViewsWithIds.put(R.id.tyImageView2, 2);
		sViewsWithIds.put(R.id.logo, 3);
		sViewsWithIds.put(R.id.tv_name, 4);
		sViewsWithIds.put(R.id.tv_hongbao, 5);
		sViewsWithIds.put(R.id.tv_content, 6);
		sViewsWithIds.put(R.id.iv_open, 7);
	}

	public FragmentLiveHongBaoDialogBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		final Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
		this.openIcon = (RoundedImageView) bindings[7];
		this.logo = (RoundedImageView) bindings[3];
		this.rootView = (ConstraintLayout) bindings[0];
		// After this the root no longer carries the marker that inflate checks.
		this.rootView.setTag(null);
		this.contentText = (TyTextView) bindings[6];
		this.hongbaoText = (TyTextView) bindings[5];
		this.nameText = (TyTextView) bindings[4];
		this.topImage = (RoundedImageView) bindings[1];
		this.bottomImage = (RoundedImageView) bindings[2];
		a(view);
		i();
	}

	public static FragmentLiveHongBaoDialogBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Throws unless the view is tagged for fragment_live_hong_bao_dialog; nothing is inflated
		// here.
		if (!"layout/fragment_live_hong_bao_dialog_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new FragmentLiveHongBaoDialogBinding(bindingComponent, view);
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		// Takes and clears the flags under the lock; the layout has nothing bound, so nothing else
		// happens.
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
			// Uses bit 0x2 rather than 0x1; any nonzero value makes c() report pending work until
			// the next b().
			this.dirtyFlags = 0x2;
		}
		f();
	}
}
