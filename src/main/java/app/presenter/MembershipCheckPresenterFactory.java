package app.presenter;

import app.di.AppComponent;

import c9.a_2;

public final class MembershipCheckPresenterFactory<V> implements a_2 {
    public final a_2<AppComponent> contextProvider;

    public MembershipCheckPresenterFactory(a_2<AppComponent> provider) {
        this.contextProvider = provider;
    }

    @Override
    public MembershipCheckPresenter<V> get() {
        return createPresenter(this.contextProvider.get());
    }

    public static <V> MembershipCheckPresenterFactory<V> create(a_2<AppComponent> provider) {
        return new MembershipCheckPresenterFactory<>(provider);
    }

    public static <V> MembershipCheckPresenter<V> createPresenter(AppComponent component) {
        return new MembershipCheckPresenter<>(component);
    }
}
