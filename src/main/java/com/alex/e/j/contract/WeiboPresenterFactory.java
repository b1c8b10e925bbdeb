/*
 * Fills the four @Inject fields of WeiboPresenter from Dagger providers. The list helper is
 * wrapped lazily and created only on its first get, while the other three helpers are created at
 * once during injection.
 */
package com.alex.e.j.contract;

import com.alex.e.g.feature.WeiboCommentPresenter;
import com.alex.e.g.feature.WeiboItemPresenter;
import com.alex.e.g.feature.WeiboItemPresenter2;
import com.alex.e.g.feature.WeiboSocialPopup;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

public final class WeiboPresenterFactory implements MembersInjector<WeiboPresenter> {
    private final Provider<WeiboItemPresenter2> listProvider;
    private final Provider<WeiboSocialPopup> shareProvider;
    private final Provider<WeiboItemPresenter> praiseProvider;
    private final Provider<WeiboCommentPresenter> adminProvider;

    public WeiboPresenterFactory(Provider<WeiboItemPresenter2> listProvider, Provider<WeiboSocialPopup> shareProvider, Provider<WeiboItemPresenter> praiseProvider, Provider<WeiboCommentPresenter> adminProvider) {
        // assert checks run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, when injectMembers calls it.
        assert listProvider != null;
        this.listProvider = listProvider;
        assert shareProvider != null;
        this.shareProvider = shareProvider;
        assert praiseProvider != null;
        this.praiseProvider = praiseProvider;
        assert adminProvider != null;
        this.adminProvider = adminProvider;
    }

    @Override
    public void injectMembers(WeiboPresenter instance) {
        // A null target is rejected with this message before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // DoubleCheck.lazy defers the provider until the first get() and returns that same
        // instance on every later call.
        instance.listHelperLazy = DoubleCheck.lazy(listProvider);
        // The other three helpers are created immediately, one provider call each.
        instance.shareHelper = shareProvider.get();
        instance.praiseHelper = praiseProvider.get();
        instance.adminHelper = adminProvider.get();
    }

    public static MembersInjector<WeiboPresenter> create(Provider<WeiboItemPresenter2> listProvider, Provider<WeiboSocialPopup> shareProvider, Provider<WeiboItemPresenter> praiseProvider, Provider<WeiboCommentPresenter> adminProvider) {
        return new WeiboPresenterFactory(listProvider, shareProvider, praiseProvider, adminProvider);
    }
}
