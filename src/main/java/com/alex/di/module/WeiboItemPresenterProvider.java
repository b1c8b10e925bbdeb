/*
 * Supplies a WeiboItemPresenter on demand by taking a WeiboPresenter from the provider and passing
 * it to WeiboProviderFactory.createWeiboItemPresenter.
 */
package com.alex.di.module;

import com.alex.e.g.feature.WeiboItemPresenter;
import com.alex.e.j.contract.WeiboPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WeiboItemPresenterProvider implements Factory<WeiboItemPresenter> {
  private final WeiboProviderFactory factory;

  private final Provider<WeiboPresenter> provider;

  public WeiboItemPresenterProvider(WeiboProviderFactory factory, Provider<WeiboPresenter> provider) {  
    // Checked only with assertions enabled; otherwise a null argument fails later inside get.
    assert factory != null;
    this.factory = factory;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public WeiboItemPresenter get() {  
    // Each call fetches from the provider and builds a fresh presenter; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(factory.createWeiboItemPresenter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeiboItemPresenter> create(WeiboProviderFactory factory, Provider<WeiboPresenter> provider) {  
    return new WeiboItemPresenterProvider(factory, provider);
  }
}
