/*
 * Fills the dependency fields of a ThreadDetailPresenter from four providers, with create as a
 * static factory for the same object. The asserts in the constructor only run when Java assertions
 * are enabled. Otherwise a null provider is stored and fails only when injectMembers uses it.
 */
package com.alex.e.presenter;

import com.alex.e.g.feature.SharePresenter;
import com.alex.e.g.feature.ThreadPraisePresenter;
import com.alex.e.g.feature.ThreadReplyPresenter;
import com.alex.e.g.feature.VoicePlayer;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<ThreadDetailPresenter> {
    private final Provider<ThreadPraisePresenter> modelProvider;
    private final Provider<SharePresenter> repoProvider;
    private final Provider<ThreadReplyPresenter> helperProvider;
    private final Provider<VoicePlayer> apiProvider;

    public PresenterMembersInjector(Provider<ThreadPraisePresenter> modelProvider, Provider<SharePresenter> repoProvider, Provider<ThreadReplyPresenter> helperProvider, Provider<VoicePlayer> apiProvider) {
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert repoProvider != null;
        this.repoProvider = repoProvider;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<ThreadDetailPresenter> create(
            Provider<ThreadPraisePresenter> modelProvider,
            Provider<SharePresenter> repoProvider,
            Provider<ThreadReplyPresenter> helperProvider,
            Provider<VoicePlayer> apiProvider) {
        return new PresenterMembersInjector(modelProvider, repoProvider, helperProvider, apiProvider);
    }

    @Override
    public void injectMembers(ThreadDetailPresenter instance) {
        // A null target throws at once rather than failing on the first field.
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");
        // likeHelper and threadManager are taken from their providers at once. shareManager and
        // voicePlayerProvider get DoubleCheck.lazy wrappers instead, which call the provider on
        // the first get and return that same instance afterwards.
        instance.likeHelper = modelProvider.get();
        instance.shareManager = DoubleCheck.lazy(repoProvider);
        instance.threadManager = helperProvider.get();
        instance.voicePlayerProvider = DoubleCheck.lazy(apiProvider);
    }
}
