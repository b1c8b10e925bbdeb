/*
 * Supplies a WeiboSocialPopup on demand by taking a WeiboPresenter from the provider and passing
 * it to WeiboProviderFactory.createWeiboSocialPopup.
 */
package com.alex.di.module;

import com.alex.e.g.feature.WeiboSocialPopup;
import com.alex.e.j.contract.WeiboPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WeiboSocialPopupProvider implements Factory<WeiboSocialPopup> {
  private final WeiboProviderFactory factory;

  private final Provider<WeiboPresenter> provider;

  public WeiboSocialPopupProvider(WeiboProviderFactory factory, Provider<WeiboPresenter> provider) {  
    // Checked only with assertions enabled; otherwise a null argument fails later inside get.
    assert factory != null;
    this.factory = factory;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public WeiboSocialPopup get() {  
    // Each call fetches from the provider and builds a fresh popup; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(factory.createWeiboSocialPopup(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeiboSocialPopup> create(WeiboProviderFactory factory, Provider<WeiboPresenter> provider) {  
    return new WeiboSocialPopupProvider(factory, provider);
  }
}
