/*
 * Provides the membership check presenter. Each get() draws a MembershipCheckPresenter from the
 * wrapped provider, passes it to the activity module's provideMembershipCheckPresenter, and
 * returns the result after a non-null check.
 */
package app.di;

import app.view.MembershipCheckPresenterApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MembershipCheckPresenter;
import mvp.MvpView;

/**
 * Bound as MembershipCheckPresenterApi<MvpView>, so injection sites must request that exact generic
 * type.
 */
public final class MembershipCheckPresenterFactory implements Provider<MembershipCheckPresenterApi<MvpView>> {
  public final ActivityModule module;
  public final Provider<MembershipCheckPresenter<MvpView>> provider;

  public MembershipCheckPresenterFactory(
      ActivityModule module, Provider<MembershipCheckPresenter<MvpView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public MembershipCheckPresenterApi<MvpView> get() {
    // The provider and module are fixed at construction. Repeated calls ask the inner provider
    // again each time rather than reusing an earlier result.
    return proxyProvideMembershipCheckPresenter(module, provider.get());
  }

  public static MembershipCheckPresenterFactory create(
      ActivityModule module, Provider<MembershipCheckPresenter<MvpView>> provider) {
    return new MembershipCheckPresenterFactory(module, provider);
  }

  public static MembershipCheckPresenterApi<MvpView> proxyProvideMembershipCheckPresenter(
      ActivityModule instance, MembershipCheckPresenter<MvpView> presenter) {
    // A null return from the module throws NullPointerException here instead of reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMembershipCheckPresenter(presenter));
  }
}
