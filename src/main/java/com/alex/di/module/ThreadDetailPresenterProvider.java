/*
 * Supplies the ThreadDetailPresenter stored in ProviderFactory, so every get returns that same
 * instance rather than a new one.
 */
package com.alex.di.module;

import com.alex.e.presenter.ThreadDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreadDetailPresenterProvider implements Factory<ThreadDetailPresenter> {
  private final ProviderFactory factory;

  public ThreadDetailPresenterProvider(ProviderFactory factory) {  
    assert factory != null;
    this.factory = factory;
  }

  @Override
  public ThreadDetailPresenter get() {  
    // Throws NullPointerException if the factory was constructed with a null dependency.
    return Preconditions.checkNotNull(factory.getDependency(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadDetailPresenter> create(ProviderFactory factory) {  
    return new ThreadDetailPresenterProvider(factory);
  }
}
