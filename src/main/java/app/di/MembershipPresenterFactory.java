package app.di;

import contract.MembershipContract;
import contract.MembershipView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MembershipPresenter2;

/**
 * Each get() asks the upstream provider anew, so whether presenters are shared depends on how that
 * provider is scoped.
 */
public final class MembershipPresenterFactory implements Provider<MembershipContract<MembershipView>> {
  public final ActivityModule component;
  public final Provider<MembershipPresenter2<MembershipView>> provider;

  public MembershipPresenterFactory(
      ActivityModule component, Provider<MembershipPresenter2<MembershipView>> provider) {
    this.component = component;
    this.provider = provider;
  }

  @Override
  public MembershipContract<MembershipView> get() {
    return proxyProvideMembershipPresenter(component, provider.get());
  }

  public static MembershipPresenterFactory create(
      ActivityModule component, Provider<MembershipPresenter2<MembershipView>> provider) {
    return new MembershipPresenterFactory(component, provider);
  }

  public static MembershipContract<MembershipView> proxyProvideMembershipPresenter(
      ActivityModule instance, MembershipPresenter2<MembershipView> presenter) {
    // A null from provideMembershipPresenter throws NullPointerException here instead of reaching
    // the view.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMembershipPresenter(presenter));
  }
}
