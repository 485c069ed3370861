package app.di;

import app.mvp.MembershipMvpPresenter;
import app.mvp.MembershipMvpView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MembershipPresenter2;

/**
 * Each get() asks the upstream provider anew, so whether presenters are shared depends on how that
 * provider is scoped.
 */
public final class MembershipPresenterFactory implements Provider<MembershipMvpPresenter<MembershipMvpView>> {
  public final ActivityModule component;
  public final Provider<MembershipPresenter2<MembershipMvpView>> provider;

  public MembershipPresenterFactory(
      ActivityModule component, Provider<MembershipPresenter2<MembershipMvpView>> provider) {
    this.component = component;
    this.provider = provider;
  }

  @Override
  public MembershipMvpPresenter<MembershipMvpView> get() {
    return proxyProvideMembershipPresenter(component, provider.get());
  }

  public static MembershipPresenterFactory create(
      ActivityModule component, Provider<MembershipPresenter2<MembershipMvpView>> provider) {
    return new MembershipPresenterFactory(component, provider);
  }

  public static MembershipMvpPresenter<MembershipMvpView> proxyProvideMembershipPresenter(
      ActivityModule instance, MembershipPresenter2<MembershipMvpView> presenter) {
    // A null from provideMembershipPresenter throws NullPointerException here instead of reaching
    // the view.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMembershipPresenter(presenter));
  }
}
