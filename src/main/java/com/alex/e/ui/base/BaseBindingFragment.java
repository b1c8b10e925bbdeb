/*
 * Adds data binding to the presenter-driven fragment. onCreateView inflates getLayoutId into a
 * binding, calls initViews and returns the binding's root, and onDestroy unbinds it.
 */
package com.alex.e.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.j.base.HostViewPresenter;
import com.alex.app.util.LogUtil;

public abstract class BaseBindingFragment<T extends HostViewPresenter,Binding extends ViewDataBinding> extends BaseMvpFragment<T> {
	
	protected Binding binding;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToParent is false because the fragment manager attaches the returned root view
		// itself.
		binding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false);
		initViews();
		LogUtil.logFragmentLifecycle(toString() + " onCreateView");
		return binding.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guards against a fragment that is destroyed without onCreateView ever having run.
		if(binding != null){
			binding.unbind();
		}
	}
}
