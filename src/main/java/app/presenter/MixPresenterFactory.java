/*
 * Provider that builds a new MixPresenter on each get(), handing it the AppComponent that the
 * injected dataProvider returns at that call.
 */
package app.presenter;

import javax.inject.Provider;

import app.mvp.EditView;

import app.di.AppComponent;

public final class MixPresenterFactory<V extends EditView> implements Provider {
    public final Provider<AppComponent> dataProvider;

    public MixPresenterFactory(Provider<AppComponent> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static <V extends EditView> MixPresenterFactory<V> create(Provider<AppComponent> dataProvider) {
        return new MixPresenterFactory<V>(dataProvider);
    }

    /**
     * Builds a presenter directly from an AppComponent; get() delegates here.
     */
    public static <V extends EditView> MixPresenter<V> createPresenter(AppComponent dataManager) {
        return new MixPresenter<>(dataManager);
    }

    @Override
    public MixPresenter<V> get() {
        return createPresenter(dataProvider.get());
    }
}
