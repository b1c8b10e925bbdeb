/*
 * Supplies a ThreadPraisePresenter on demand by taking a ThreadDetailPresenter from the provider
 * and handing it to ProviderFactory.createThreadPraisePresenter.
 */
package com.alex.di.module;

import com.alex.e.g.feature.ThreadPraisePresenter;
import com.alex.e.presenter.ThreadDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThreadPraisePresenterProvider implements Factory<ThreadPraisePresenter> {
  private final ProviderFactory factory;

  private final Provider<ThreadDetailPresenter> provider;

  public ThreadPraisePresenterProvider(ProviderFactory factory, Provider<ThreadDetailPresenter> provider) {  
    // Checked only with assertions enabled; without them a null factory or provider surfaces as an
    // exception in get.
    assert factory != null;
    this.factory = factory;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ThreadPraisePresenter get() {  
    // Each call asks the provider again and builds a fresh presenter; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(factory.createThreadPraisePresenter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadPraisePresenter> create(ProviderFactory factory, Provider<ThreadDetailPresenter> provider) {  
    return new ThreadPraisePresenterProvider(factory, provider);
  }
}
