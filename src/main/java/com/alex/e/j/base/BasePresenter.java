/*
 * Gives presenters of an ActivityCallbacks view two paths for their work. UI calls such as
 * hideLoading, getActivity and startActivity go straight to the view. Every route* method,
 * getAdapter and finishRouter go instead to one TabController that getRouter creates on first use
 * and keeps for the presenter's life. The active flag is only stored and read here, and setActive
 * is how outside code changes it. Subclasses supply init, and onLoadingChanged and onClick are
 * empty hooks for them.
 */
package com.alex.e.j.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.g.feature.TabController;
import com.alex.e.ui.base.ActivityCallbacks;

public abstract class BasePresenter<T extends ActivityCallbacks> {
    /**
	 * the target view
	 */
	protected T view;
	private boolean active;
	public BasePresenter(T view) {
		this.view = view;

	}

	private TabController router;
	/**
	 * Because the controller is created once, every route call shares it, so tab and page state
	 * set by one call is seen by the next.
	 */
	private TabController getRouter() {
		if (router == null) {
			router = new TabController();
		}
		return router ;
	}

	public void hideLoading() {
		view.hideLoading();
	}

	public void routeCode(int code) {
		getRouter().selectTab(code);
    }

	public void routeActivityResult(int requestCode, int resultCode, Intent data) {
		getRouter().onActivityResult(requestCode,resultCode,data);
    }

	public void routeResult(int resultCode, Intent data) {
		getRouter().dispatchResult(resultCode,data);
	}

	public void startActivity(Intent intent) {
		view.startActivity(intent);
	}

	public void routeDialog(BaseFragment destination, String targetCode,
                            boolean overlap) {
		getRouter().addFragment(destination,targetCode, overlap);
	}

	public void routeLoading(boolean visible) {
		getRouter().setPageVisible(visible);
    }
	public void resetRouter() {
		getRouter().notifyPagesChanged();
	}

	public void onLoadingChanged(boolean toVisible) {
		
	}

	public void finishRouter(){
		getRouter().clearPages();
	}

	public abstract void init();

	public void setActive(boolean active) {
		this.active = active;
    }

    public Activity getActivity() {
        return view.getActivity();
    }

    public boolean isActive() {
        return active;
    }

	public void routeStart() {
		getRouter().refresh();
	}

	protected void routeStop() {
		getRouter().reloadCurrent();
	}

	public TabPagerAdapter getAdapter() {
		return getRouter().getAdapter(view.getSupportFragmentManager());
	}
    public void onClick(View v) {}

	public void startActivityForResult(Intent intent, int requestCode) {
		view.startActivityForResult(intent, requestCode);
	}
}
