/*
 * Supplies a WeiboCommentPresenter on demand by taking a WeiboPresenter from the provider and
 * passing it to WeiboProviderFactory.createWeiboCommentPresenter.
 */
package com.alex.di.module;

import com.alex.e.g.feature.WeiboCommentPresenter;
import com.alex.e.j.contract.WeiboPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WeiboCommentPresenterProvider implements Factory<WeiboCommentPresenter> {
  private final WeiboProviderFactory factory;

  private final Provider<WeiboPresenter> provider;

  public WeiboCommentPresenterProvider(WeiboProviderFactory factory, Provider<WeiboPresenter> provider) {  
    // Checked only with assertions enabled; otherwise a null argument fails later inside get.
    assert factory != null;
    this.factory = factory;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public WeiboCommentPresenter get() {  
    // Each call fetches from the provider and builds a fresh presenter; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(factory.createWeiboCommentPresenter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeiboCommentPresenter> create(WeiboProviderFactory factory, Provider<WeiboPresenter> provider) {  
    return new WeiboCommentPresenterProvider(factory, provider);
  }
}
