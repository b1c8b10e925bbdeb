/*
 * Supplies a VoicePlayer by delegating to VoiceProviderFactory.createVoicePlayer, which needs no
 * other dependency.
 */
package com.alex.di.module;

import com.alex.e.g.feature.VoicePlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VoicePlayerProvider implements Factory<VoicePlayer> {
  private final VoiceProviderFactory factory;

  public VoicePlayerProvider(VoiceProviderFactory factory) {  
    assert factory != null;
    this.factory = factory;
  }

  @Override
  public VoicePlayer get() {  
    // A new player on every call; a null result throws NullPointerException.
    return Preconditions.checkNotNull(factory.createVoicePlayer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VoicePlayer> create(VoiceProviderFactory factory) {  
    return new VoicePlayerProvider(factory);
  }
}
