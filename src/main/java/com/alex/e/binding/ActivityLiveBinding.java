/*
 * Binds the activity_live layout by wrapping an already inflated root LinearLayout and pulling the
 * player view and an included top bar binding out of it. It also holds mode, receiver, network
 * callback, popup menu, live info, title and an enabled flag through setters paired with getters.
 * The constructor maps the view tree into three slots, stores them, then calls i() to mark this
 * binding and the top bar dirty. c() reports pending work from either binding, and b() clears this
 * binding's flags before handing the top bar to a().
 */
package com.alex.e.binding;

import android.content.BroadcastReceiver;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.ConnectivityManager;
import android.support.v7.widget.PopupMenu;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.view.video.LivePlayerWrapper;

public class ActivityLiveBinding extends ViewDataBinding {
	/**
	 * The root, slot 0, holds one include, top_bar_common, whose binding lands in slot 1.
	 */
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	private int mode;

	private BroadcastReceiver receiver;

	private ConnectivityManager.NetworkCallback networkCallback;

	private PopupMenu popupMenu;

	private LiveInfo liveInfo;

	private String title;

	private boolean enabled;

	/**
	 * Starts with every bit set, so c() reports pending work even before i() runs; only b() resets
	 * it to zero.
	 */
	private long dirtyFlags = -1;

	private final LinearLayout root;

	public final LivePlayerWrapper livePlayer;

	public final TopBarCommonBinding topBar;

	static {
		// Three slots: 0 is the root, 1 is the included top bar and 2 is the view with id
		// livePlayer, which matches the count of 3 passed to mapBindings.
		sIncludes = new ViewDataBinding.IncludedLayouts(3);
		sViewsWithIds = new SparseIntArray();
		sIncludes.setIncludes(0, new String[]{"top_bar_common"}, new int[]{1}, new int[]{R.layout.top_bar_common});
		sViewsWithIds.put(R.id.livePlayer, 2);
	}

	public ActivityLiveBinding(DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 1);
		// Each slot is cast to the type the tables above place there; bindings[2] is the
		// livePlayer view and bindings[1] the top bar binding.
		final Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
		this.livePlayer = (LivePlayerWrapper) bindings[2];
		this.root = (LinearLayout) bindings[0];
		// Clears the layout tag that inflate checks, so passing this same root to inflate again
		// throws, because null no longer equals the expected tag.
		this.root.setTag(null);
		this.topBar = (TopBarCommonBinding) bindings[1];
		b(this.topBar);
		a(view);
		i();
	}

	public static ActivityLiveBinding inflate(final View view, DataBindingComponent bindingComponent) {
		// Inflates nothing: it only accepts a root whose tag equals this layout's marker, and
		// otherwise throws with the tag it found, so a view tagged layout/activity_login_0 is
		// rejected.
		if (!"layout/activity_live_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
		}
		return new ActivityLiveBinding(bindingComponent, view);
	}

	/**
	 * Only stores the value for getMode; none of the setters in this class touch dirtyFlags.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setReceiver(BroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	public void setNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
		this.networkCallback = networkCallback;
	}

	public void setPopupMenu(PopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public void setLiveInfo(LiveInfo liveInfo) {
		this.liveInfo = liveInfo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	protected void b() {
		long dirtyFlags = 0;
		// The snapshot and reset share the lock used by i() and c(), so a flag set concurrently is
		// either taken here or left for the next pass.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		a(this.topBar);
	}

	@Override
	public boolean c() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		if (this.topBar.c()) {
			return true;
		}
		return false;
	}

	public void i() {
		synchronized (this) {
			// Replaces any earlier flags with a single bit, so c() stays true until b() clears it.
			this.dirtyFlags = 256;
		}
		// Resets the included top bar as well, so both bindings start the next pass dirty.
		this.topBar.i();
		f();
	}

	public String getTitle() {
		return this.title;
	}

	public int getMode() {
		return this.mode;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public LiveInfo getLiveInfo() {
		return this.liveInfo;
	}

	public ConnectivityManager.NetworkCallback getNetworkCallback() {
		return this.networkCallback;
	}

	public BroadcastReceiver getReceiver() {
		return this.receiver;
	}

	public PopupMenu getPopupMenu() {
		return this.popupMenu;
	}
}
