/*
 * Supplies a SharePresenter on demand. It asks the ThreadDetailPresenter provider for a value and
 * passes it to ProviderFactory.createSharePresenter.
 */
package com.alex.di.module;

import com.alex.e.g.feature.SharePresenter;
import com.alex.e.presenter.ThreadDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharePresenterProvider implements Factory<SharePresenter> {
  private final ProviderFactory factory;

  private final Provider<ThreadDetailPresenter> provider;

  public SharePresenterProvider(ProviderFactory factory, Provider<ThreadDetailPresenter> provider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later in get.
    assert factory != null;
    this.factory = factory;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public SharePresenter get() {  
    // Builds a new presenter on every call and throws NullPointerException with this message if
    // the factory returns null.
    return Preconditions.checkNotNull(factory.createSharePresenter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharePresenter> create(ProviderFactory factory, Provider<ThreadDetailPresenter> provider) {  
    return new SharePresenterProvider(factory, provider);
  }
}
