/*
 * Holds one ThreadDetailPresenter given at construction and builds reply, share and praise
 * presenters around a ThreadDetailPresenter argument. The provider classes call these methods from
 * their get methods.
 */
package com.alex.di.module;

import com.alex.e.g.feature.ThreadPraisePresenter;
import com.alex.e.g.feature.ThreadReplyPresenter;
import com.alex.e.g.feature.SharePresenter;
import com.alex.e.presenter.ThreadDetailPresenter;

public class ProviderFactory {

	private ThreadDetailPresenter dependency;

	public ProviderFactory(ThreadDetailPresenter dependency) {
		this.dependency = dependency;
	}

	/**
	 * Each call returns a new instance wrapping R, which need not be the stored dependency.
	 */
	public ThreadReplyPresenter createThreadReplyPresenter(ThreadDetailPresenter R) {
		return new ThreadReplyPresenter(R);
	}

	public ThreadDetailPresenter getDependency() {
		return dependency;
	}

	public SharePresenter createSharePresenter(ThreadDetailPresenter R) {
		return new SharePresenter(R);
	}

	public ThreadPraisePresenter createThreadPraisePresenter(ThreadDetailPresenter R) {
		return new ThreadPraisePresenter(R);
	}
}
