/*
 * Supplies MixPresenterImpl instances for injection. Each get asks the wrapped provider for an
 * AppComponent and builds a new presenter from it, with no caching.
 */
package app.presenter;

import javax.inject.Provider;

import app.di.AppComponent;

import contract.MixView;

public final class MixPresenterProvider<V extends MixView> implements Provider<MixPresenterImpl<V>> {
    public final Provider<AppComponent> provider;

    public MixPresenterProvider(Provider<AppComponent> provider) {
        this.provider = provider;
    }

    @Override
    public MixPresenterImpl<V> get() {
        return newPresenter(provider.get());
    }

    public static <V extends MixView> MixPresenterProvider<V> create(
            Provider<AppComponent> provider) {
        return new MixPresenterProvider<>(provider);
    }

    /**
     * Builds a presenter straight from a component, without a provider.
     */
    public static <V extends MixView> MixPresenterImpl<V> newPresenter(AppComponent component) {
        return new MixPresenterImpl<>(component);
    }
}
