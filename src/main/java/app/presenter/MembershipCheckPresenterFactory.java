/*
 * A javax.inject Provider that builds a new MembershipCheckPresenter from the AppComponent
 * supplied by the wrapped provider each time get is called.
 */
package app.presenter;

import app.di.AppComponent;

import mvp.MvpView;

import javax.inject.Provider;

public final class MembershipCheckPresenterFactory<V extends MvpView> implements Provider {
    public final Provider<AppComponent> dataProvider;

    public MembershipCheckPresenterFactory(Provider<AppComponent> provider) {
        this.dataProvider = provider;
    }

    @Override
    public MembershipCheckPresenter<V> get() {
        // dataProvider.get() is called on every get, so each new presenter receives the component
        // available at that moment.
        return createPresenter(this.dataProvider.get());
    }

    public static <V extends MvpView> MembershipCheckPresenterFactory<V> create(Provider<AppComponent> provider) {
        return new MembershipCheckPresenterFactory<>(provider);
    }

    public static <V extends MvpView> MembershipCheckPresenter<V> createPresenter(AppComponent component) {
        return new MembershipCheckPresenter<>(component);
    }
}
