package app.di;

import contract.MembershipCheckPresenterApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MembershipCheckPresenter;

/**
 * Bound as MembershipCheckPresenterApi<Object>, so injection sites must request that exact generic
 * type.
 */
public final class MembershipCheckPresenterFactory implements Provider<MembershipCheckPresenterApi<Object>> {
  public final ActivityModule component;
  public final Provider<MembershipCheckPresenter<Object>> provider;

  public MembershipCheckPresenterFactory(
      ActivityModule component, Provider<MembershipCheckPresenter<Object>> provider) {
    this.component = component;
    this.provider = provider;
  }

  @Override
  public MembershipCheckPresenterApi<Object> get() {
    // Each call pulls from the upstream provider again, so sharing depends on that provider's
    // scope.
    return proxyProvideMembershipCheckPresenter(component, provider.get());
  }

  public static MembershipCheckPresenterFactory create(
      ActivityModule component, Provider<MembershipCheckPresenter<Object>> provider) {
    return new MembershipCheckPresenterFactory(component, provider);
  }

  public static MembershipCheckPresenterApi<Object> proxyProvideMembershipCheckPresenter(
      ActivityModule instance, MembershipCheckPresenter<Object> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMembershipCheckPresenter(presenter));
  }
}
