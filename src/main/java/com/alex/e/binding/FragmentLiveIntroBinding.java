/*
 * Binds the live intro fragment by mapping an already inflated LinearLayout root into three slots,
 * exposing a WebView and an included item_chat_common binding. Its flag methods also cover the
 * included binding: c() asks it, i() resets it, and b() passes it to a() after clearing this
 * binding's flags.
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alex.e.R;

public class FragmentLiveIntroBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	private long dirtyFlags = -1;

	public final WebView webView;

	private final LinearLayout rootView;

	public final ItemChatCommonBinding chatCommon;

	static {
		// The root holds one include, item_chat_common, in slot 1; introContent fills slot 2 and
		// becomes webView.
		sIncludes = new ViewDataBinding.IncludedLayouts(3);
		sViewsWithIds = new SparseIntArray();
		sIncludes.setIncludes(0, new String[]{"item_chat_common"}, new int[]{1}, new int[]{R.layout.item_chat_common});
		sViewsWithIds.put(R.id.introContent, 2);
	}

	public FragmentLiveIntroBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 1);
		final Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
		this.webView = (WebView) bindings[2];
		this.rootView = (LinearLayout) bindings[0];
		// Clearing the tag makes a second inflate on this root throw.
		this.rootView.setTag(null);
		this.chatCommon = (ItemChatCommonBinding) bindings[1];
		b(this.chatCommon);
		a(view);
		i();
	}

	public static FragmentLiveIntroBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Accepts only a view tagged for fragment_live_intro.
		if (!"layout/fragment_live_intro_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new FragmentLiveIntroBinding(bindingComponent, view);
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		a(this.chatCommon);
	}

	@Override
	public boolean c() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		// Checked after the lock is released, so an intro binding with no flags still reports true
		// when the included chat binding is dirty.
		if (this.chatCommon.c()) {
			return true;
		}
		return false;
	}

	public void i() {
		synchronized (this) {
			this.dirtyFlags = 0x2;
		}
		// The included binding is reset before f(), so both bindings are marked dirty.
		this.chatCommon.i();
		f();
	}
}
