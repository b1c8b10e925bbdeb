/*
 * Supplies the WeiboPresenter stored in WeiboProviderFactory, so every get returns that one
 * instance.
 */
package com.alex.di.module;

import com.alex.e.j.contract.WeiboPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WeiboPresenterProvider implements Factory<WeiboPresenter> {
  private final WeiboProviderFactory factory;

  public WeiboPresenterProvider(WeiboProviderFactory factory) {  
    assert factory != null;
    this.factory = factory;
  }

  @Override
  public WeiboPresenter get() {  
    // Throws NullPointerException if the factory was built with a null dependency.
    return Preconditions.checkNotNull(factory.getDependency(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeiboPresenter> create(WeiboProviderFactory factory) {  
    return new WeiboPresenterProvider(factory);
  }
}
