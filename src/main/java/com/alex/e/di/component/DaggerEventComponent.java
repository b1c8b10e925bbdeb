/*
 * Builds one object graph from a WeiboProviderFactory module and uses it to fill the injected
 * members of WeiboPresenter instances passed to dispatch. initialize wires five scoped providers:
 * the WeiboPresenter provider is created first and handed to the four others, so any of them that
 * asks for it gets the one cached instance. Those four feed a MembersInjector, which dispatch
 * applies to each target. Instances come only through the builder, which refuses to build without
 * the module.
 */
package com.alex.e.di.component;

import com.alex.e.g.feature.WeiboCommentPresenter;
import com.alex.e.g.feature.WeiboItemPresenter;
import com.alex.e.g.feature.WeiboItemPresenter2;
import com.alex.e.g.feature.WeiboSocialPopup;
import com.alex.di.module.WeiboCommentPresenterProvider;
import com.alex.di.module.WeiboItemPresenter2Provider;
import com.alex.di.module.WeiboItemPresenterProvider;
import com.alex.di.module.WeiboPresenterProvider;
import com.alex.di.module.WeiboProviderFactory;
import com.alex.di.module.WeiboSocialPopupProvider;
import com.alex.e.j.contract.WeiboPresenter;
import com.alex.e.j.contract.WeiboPresenterFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerEventComponent implements EventSink {

    /**
     * Built last in initialize from the four scoped providers; dispatch delegates to it.
     */
    private MembersInjector<WeiboPresenter> eventDispatcher;

    private Provider<WeiboPresenter> eventListProvider;

    private Provider<WeiboItemPresenter2> eventStoreProvider;

    private Provider<WeiboSocialPopup> eventSenderProvider;

    private Provider<WeiboItemPresenter> eventCacheProvider;

    private Provider<WeiboCommentPresenter> eventDispatcherProvider;

    private DaggerEventComponent(DaggerEventComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DaggerEventComponentBuilder builder() {
        return new DaggerEventComponentBuilder();
    }

    private void initialize(final DaggerEventComponentBuilder builder) {

        // DoubleCheck makes get() create the value once and return that same instance afterwards,
        // thread-safely; this provider must be assigned before the four below, which take it as an
        // argument.
        this.eventListProvider =
                DoubleCheck.provider(
                        WeiboPresenterProvider.create(builder.moduleStore));

        this.eventStoreProvider =
                DoubleCheck.provider(WeiboItemPresenter2Provider.create(builder.moduleStore, eventListProvider));

        this.eventSenderProvider =
                DoubleCheck.provider(WeiboSocialPopupProvider.create(builder.moduleStore, eventListProvider));

        this.eventCacheProvider =
                DoubleCheck.provider(WeiboItemPresenterProvider.create(builder.moduleStore, eventListProvider));

        this.eventDispatcherProvider =
                DoubleCheck.provider(WeiboCommentPresenterProvider.create(builder.moduleStore, eventListProvider));

        // Nothing is instantiated during initialize, because DoubleCheck providers defer creation
        // until their first get().
        this.eventDispatcher =
                WeiboPresenterFactory.create(
                        eventStoreProvider,
                        eventSenderProvider,
                        eventCacheProvider,
                        eventDispatcherProvider);
    }

    @Override
    public void dispatch(WeiboPresenter target) {
        // Applies the injector to the given target on each call.
        eventDispatcher.injectMembers(target);
    }

    public static final class DaggerEventComponentBuilder {
        private WeiboProviderFactory moduleStore;

        private DaggerEventComponentBuilder() {}

        public EventSink build() {
            // Without the module, building fails at once with an IllegalStateException naming the
            // missing class, rather than later inside initialize.
            if (moduleStore == null) {
                throw new IllegalStateException(
                        WeiboProviderFactory.class.getCanonicalName() + " must be set");
            }
            return new DaggerEventComponent(this);
        }

        public DaggerEventComponentBuilder storeModule(WeiboProviderFactory storeModule) {
            // checkNotNull throws NullPointerException on null, so this method never stores a null
            // module; returning this lets the call be chained before build.
            this.moduleStore = Preconditions.checkNotNull(storeModule);
            return this;
        }
    }
}
