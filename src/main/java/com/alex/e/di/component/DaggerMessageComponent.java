/*
 * Builds an object graph from two modules, a required ProviderFactory and a VoiceProviderFactory
 * that is defaulted when absent, and uses it to fill the members of ThreadDetailPresenter
 * instances passed to dispatch. initialize creates a scoped ThreadDetailPresenter provider first
 * and passes it to the praise, share and reply providers, while the voice player provider depends
 * on the second module alone. These four providers feed a MembersInjector that dispatch applies to
 * each target.
 */
package com.alex.e.di.component;

import com.alex.e.g.feature.SharePresenter;
import com.alex.e.g.feature.ThreadPraisePresenter;
import com.alex.e.g.feature.ThreadReplyPresenter;
import com.alex.e.g.feature.VoicePlayer;
import com.alex.di.module.ProviderFactory;
import com.alex.di.module.SharePresenterProvider;
import com.alex.di.module.ThreadDetailPresenterProvider;
import com.alex.di.module.ThreadPraisePresenterProvider;
import com.alex.di.module.ThreadReplyPresenterProvider;
import com.alex.di.module.VoiceProviderFactory;
import com.alex.di.module.VoicePlayerProvider;
import com.alex.e.presenter.PresenterMembersInjector;
import com.alex.e.presenter.ThreadDetailPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerMessageComponent implements MessageSink {

    /**
     * Assembled at the end of initialize; the ThreadDetailPresenter provider reaches it only
     * through the three providers built on top of it, not as a direct argument.
     */
    private MembersInjector<ThreadDetailPresenter> messageDispatcher;

    private Provider<ThreadDetailPresenter> chatDispatcherProvider;

    private Provider<ThreadPraisePresenter> messageListProvider;

    private Provider<SharePresenter> messageStoreProvider;

    private Provider<ThreadReplyPresenter> messageSenderProvider;

    private Provider<VoicePlayer> messageCacheProvider;

    private DaggerMessageComponent(DaggerMessageComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DaggerMessageComponentBuilder builder() {
        return new DaggerMessageComponentBuilder();
    }

    private void initialize(final DaggerMessageComponentBuilder builder) {

        // Created first because the next three factories take it as an argument; DoubleCheck makes
        // its get() return one instance per component.
        this.chatDispatcherProvider =
                DoubleCheck.provider(
                        ThreadDetailPresenterProvider.create(builder.moduleStore));

        this.messageListProvider =
                DoubleCheck.provider(ThreadPraisePresenterProvider.create(builder.moduleStore, chatDispatcherProvider));

        this.messageStoreProvider =
                DoubleCheck.provider(SharePresenterProvider.create(builder.moduleStore, chatDispatcherProvider));

        this.messageSenderProvider =
                DoubleCheck.provider(ThreadReplyPresenterProvider.create(builder.moduleStore, chatDispatcherProvider));

        // Uses moduleSender, which build() fills with a new VoiceProviderFactory when none was set.
        this.messageCacheProvider =
                DoubleCheck.provider(VoicePlayerProvider.create(builder.moduleSender));

        // Each argument is a lazy scoped provider, so no praise, share, reply or voice object
        // exists until something calls get() on it.
        this.messageDispatcher =
                PresenterMembersInjector.create(
                        messageListProvider,
                        messageStoreProvider,
                        messageSenderProvider,
                        messageCacheProvider);
    }

    @Override
    public void dispatch(ThreadDetailPresenter target) {
        // Applies the injector to the given target on each call.
        messageDispatcher.injectMembers(target);
    }

    public static final class DaggerMessageComponentBuilder {
        private ProviderFactory moduleStore;

        private VoiceProviderFactory moduleSender;

        private DaggerMessageComponentBuilder() {}

        public MessageSink build() {
            // moduleStore has no default, so a missing one fails with IllegalStateException,
            // whereas moduleSender is optional.
            if (moduleStore == null) {
                throw new IllegalStateException(
                        ProviderFactory.class.getCanonicalName() + " must be set");
            }
            if (moduleSender == null) {
                // Stores the default in the builder itself, so a second build() on the same
                // builder reuses this VoiceProviderFactory instead of creating another.
                this.moduleSender = new VoiceProviderFactory();
            }
            return new DaggerMessageComponent(this);
        }

        public DaggerMessageComponentBuilder storeModule(ProviderFactory storeModule) {
            this.moduleStore = Preconditions.checkNotNull(storeModule);
            return this;
        }

        public DaggerMessageComponentBuilder senderModule(VoiceProviderFactory senderModule) {
            // A null argument throws NullPointerException rather than falling back to the default;
            // to get the default, leave this call out.
            this.moduleSender = Preconditions.checkNotNull(senderModule);
            return this;
        }
    }
}
