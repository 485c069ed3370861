/*
 * Provider that builds a new EqualizerPresenter on each get(), passing it the AppComponent that
 * the injected dataProvider returns at that moment.
 */
package app.presenter;

import javax.inject.Provider;

import app.mvp.EqualizerMvpView;

import app.di.AppComponent;

public final class EqualizerPresenterFactory<V extends EqualizerMvpView> implements Provider {
    public final Provider<AppComponent> dataProvider;

    public EqualizerPresenterFactory(Provider<AppComponent> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static <V extends EqualizerMvpView> EqualizerPresenterFactory<V> create(Provider<AppComponent> dataProvider) {
        return new EqualizerPresenterFactory<V>(dataProvider);
    }

    /**
     * Builds a presenter directly from an AppComponent, without needing a factory instance.
     */
    public static <V extends EqualizerMvpView> EqualizerPresenter<V> createPresenter(AppComponent dataManager) {
        return new EqualizerPresenter<>(dataManager);
    }

    @Override
    public EqualizerPresenter<V> get() {
        return createPresenter(dataProvider.get());
    }
}
