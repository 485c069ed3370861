/*
 * Supplies membership-screen presenters to dependency injection. create wraps a provider into a
 * factory, and the static createPresenter builds a presenter straight from an AppComponent.
 */
package app.presenter;

import javax.inject.Provider;

import app.mvp.MembershipMvpView;

import app.di.AppComponent;

/**
 * Provider that builds a new MembershipScreenPresenter on every get(), taking a fresh AppComponent from
 * dataProvider each time.
 */
public final class MembershipPresenterFactory<V extends MembershipMvpView> implements Provider {
    public final Provider<AppComponent> dataProvider;

    public MembershipPresenterFactory(Provider<AppComponent> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static <V extends MembershipMvpView> MembershipPresenterFactory<V> create(Provider<AppComponent> dataProvider) {
        return new MembershipPresenterFactory<V>(dataProvider);
    }

    /**
     * Usable without a factory instance; get() delegates to it.
     */
    public static <V extends MembershipMvpView> MembershipScreenPresenter<V> createPresenter(AppComponent dataManager) {
        return new MembershipScreenPresenter<>(dataManager);
    }

    /**
     * The covariant return narrows the raw Provider's Object result to the typed presenter.
     */
    @Override
    public MembershipScreenPresenter<V> get() {
        return createPresenter(dataProvider.get());
    }
}
