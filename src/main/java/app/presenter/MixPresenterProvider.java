package app.presenter;

import c9.a_2;

import data.AppComponent;

import contract.MixView;

/**
 * Each get() builds a new presenter from the component; no instance is cached.
 */
public final class MixPresenterProvider<V extends MixView> implements a_2<MixPresenterImpl<V>> {
    public final a_2<AppComponent> provider;

    public MixPresenterProvider(a_2<AppComponent> provider) {
        this.provider = provider;
    }

    @Override
    public MixPresenterImpl<V> get() {
        return newPresenter(provider.get());
    }

    public static <V extends MixView> MixPresenterProvider<V> create(
            a_2<AppComponent> provider) {
        return new MixPresenterProvider<>(provider);
    }

    /**
     * Lets a presenter be built directly from a component without a provider.
     */
    public static <V extends MixView> MixPresenterImpl<V> newPresenter(AppComponent component) {
        return new MixPresenterImpl<>(component);
    }
}
