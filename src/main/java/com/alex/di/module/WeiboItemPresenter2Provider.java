/*
 * Supplies a WeiboItemPresenter2 on demand by taking a WeiboPresenter from the provider and
 * passing it to WeiboProviderFactory.createWeiboItemPresenter2.
 */
package com.alex.di.module;

import com.alex.e.g.feature.WeiboItemPresenter2;
import com.alex.e.j.contract.WeiboPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WeiboItemPresenter2Provider implements Factory<WeiboItemPresenter2> {
  private final WeiboProviderFactory factory;

  private final Provider<WeiboPresenter> provider;

  public WeiboItemPresenter2Provider(WeiboProviderFactory factory, Provider<WeiboPresenter> provider) {  
    // Checked only with assertions enabled; otherwise a null argument fails later inside get.
    assert factory != null;
    this.factory = factory;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public WeiboItemPresenter2 get() {  
    // Each call fetches from the provider and builds a fresh presenter; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(factory.createWeiboItemPresenter2(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeiboItemPresenter2> create(WeiboProviderFactory factory, Provider<WeiboPresenter> provider) {  
    return new WeiboItemPresenter2Provider(factory, provider);
  }
}
