/*
 * Supplies a ThreadReplyPresenter on demand by taking a ThreadDetailPresenter from the provider
 * and handing it to ProviderFactory.createThreadReplyPresenter.
 */
package com.alex.di.module;

import com.alex.e.g.feature.ThreadReplyPresenter;
import com.alex.e.presenter.ThreadDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThreadReplyPresenterProvider implements Factory<ThreadReplyPresenter> {
  private final ProviderFactory factory;

  private final Provider<ThreadDetailPresenter> provider;

  public ThreadReplyPresenterProvider(ProviderFactory factory, Provider<ThreadDetailPresenter> provider) {  
    // Checked only with assertions enabled; without them a null factory or provider surfaces as an
    // exception in get.
    assert factory != null;
    this.factory = factory;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ThreadReplyPresenter get() {  
    // Each call asks the provider again and builds a fresh presenter; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(factory.createThreadReplyPresenter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadReplyPresenter> create(ProviderFactory factory, Provider<ThreadDetailPresenter> provider) {  
    return new ThreadReplyPresenterProvider(factory, provider);
  }
}
