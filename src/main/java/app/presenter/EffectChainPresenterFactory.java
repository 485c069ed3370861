package app.presenter;

import javax.inject.Provider;

import app.mvp.EditView;

import app.di.AppComponent;

/**
 * Provider that builds a new EffectChainPresenter on every get(), taking a fresh AppComponent from
 * dataProvider each time.
 */
public final class EffectChainPresenterFactory<V extends EditView> implements Provider {
    public final Provider<AppComponent> dataProvider;

    public EffectChainPresenterFactory(Provider<AppComponent> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static <V extends EditView> EffectChainPresenterFactory<V> create(Provider<AppComponent> dataProvider) {
        return new EffectChainPresenterFactory<V>(dataProvider);
    }

    public static <V extends EditView> EffectChainPresenter<V> createPresenter(AppComponent dataManager) {
        return new EffectChainPresenter<>(dataManager);
    }

    @Override
    public EffectChainPresenter<V> get() {
        return createPresenter(dataProvider.get());
    }
}
