/*
 * Binds the live comment list fragment by mapping an already inflated RelativeLayout root into
 * five slots. It exposes the recycler view, the top and bottom message views and the hongbao icon.
 * It also stores a position, layout manager, adapter, Long subscriber, title, subtitle and list of
 * strings through setters paired with getters. Only b(), c() and i() touch the dirty flags; the
 * setters leave them alone, and b() reads no stored value, so the values come back out only
 * through the getters.
 */
package com.alex.e.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alex.e.R;
import com.alex.e.adapter.live.LiveChatAdapter;
import com.alex.app.misc.ValueSubscriber;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;

public class FragmentLiveCommentListBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	/**
	 * Like the fields below it, this is held only for its getter; b() does not read it.
	 */
	private int position;

	private LinearLayoutManager layoutManager;

	private ValueSubscriber<Long> listener;

	private String title;

	private ArrayList<String> items;

	private LiveChatAdapter adapterListener;

	private String subtitle;

	private long dirtyFlags = -1;

	public final RoundLinearLayout bottomMsg;

	public final ImageView hongbaoIcon;

	private final RelativeLayout root;

	public final RecyclerView recyclerView;

	public final RoundTextView topMsg;

	static {
		// The root is at 0, then recyclerView, topMsg, bottomMsg and iv_hongbao at 1 to 4, giving
		// five slots.
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.recyclerView, 1);
		sViewsWithIds.put(R.id.topMsg, 2);
		sViewsWithIds.put(R.id.bottomMsg, 3);
		sViewsWithIds.put(R.id.iv_hongbao, 4);
	}

	public FragmentLiveCommentListBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
		this.bottomMsg = (RoundLinearLayout) bindings[3];
		this.hongbaoIcon = (ImageView) bindings[4];
		this.root = (RelativeLayout) bindings[0];
		// Clearing the tag means inflate no longer accepts this root.
		this.root.setTag(null);
		this.recyclerView = (RecyclerView) bindings[1];
		this.topMsg = (RoundTextView) bindings[2];
		a(view);
		i();
	}

	public static FragmentLiveCommentListBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Only wraps a view tagged for fragment_live_comment_list and throws on any other tag.
		if (!"layout/fragment_live_comment_list_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new FragmentLiveCommentListBinding(bindingComponent, view);
	}

	/**
	 * Stores the value without touching dirtyFlags, so c() gives the same answer before and after
	 * the call.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public void setLayoutManager(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void setAdapterListener(LiveChatAdapter adapterListener) {
		this.adapterListener = adapterListener;
	}

	public void setListener(ValueSubscriber<Long> listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		// The snapshot is taken and cleared under the lock shared with i() and c().
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public boolean c() {
		// Only this binding's flags count; no included binding is consulted.
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	public void i() {
		synchronized (this) {
			// Sets the single bit 0x80 in place of the initial all-ones value; c() stays true
			// until b() clears it.
			this.dirtyFlags = 0x80;
		}
		f();
	}

	public int getPosition() {
		return this.position;
	}

	public LinearLayoutManager getLayoutManager() {
		return this.layoutManager;
	}

	public ValueSubscriber<Long> getListener() {
		return this.listener;
	}

	public String getTitle() {
		return this.title;
	}

	public ArrayList<String> getItems() {
		return this.items;
	}

	public LiveChatAdapter getAdapterListener() {
		return this.adapterListener;
	}

	public String getSubtitle() {
		return this.subtitle;
	}
}
