/*
 * Holds one WeiboPresenter given at construction and builds the popup, item, item2 and comment
 * objects around a WeiboPresenter argument. The Weibo provider classes call these methods from
 * their get methods.
 */
package com.alex.di.module;

import com.alex.e.g.feature.WeiboCommentPresenter;
import com.alex.e.g.feature.WeiboItemPresenter;
import com.alex.e.g.feature.WeiboItemPresenter2;
import com.alex.e.g.feature.WeiboSocialPopup;
import com.alex.e.j.contract.WeiboPresenter;

public class WeiboProviderFactory {
	
	private WeiboPresenter dependency;
	
	public WeiboProviderFactory(WeiboPresenter dependency) {
		this.dependency = dependency;
	}
	
	/**
	 * Each create method returns a new instance around R, which the providers take from
	 * getDependency.
	 */
	public WeiboSocialPopup createWeiboSocialPopup(WeiboPresenter R) {
		return new WeiboSocialPopup(R);
	}
	
	public WeiboPresenter getDependency() {
		return dependency;
	}
	
	public WeiboItemPresenter createWeiboItemPresenter(WeiboPresenter R) {
		return new WeiboItemPresenter(R);
	} 
	
	public WeiboCommentPresenter createWeiboCommentPresenter(WeiboPresenter R) {
		return new WeiboCommentPresenter(R);
	}

	public WeiboItemPresenter2 createWeiboItemPresenter2(WeiboPresenter R) {
		
		return new WeiboItemPresenter2(R);
	}
}
