/*
 * Provides the membership screen presenter under the MembershipMvpPresenter interface. On each
 * get() it pulls a MembershipScreenPresenter from the wrapped provider and routes it through the
 * activity module's provideMembershipPresenter.
 */
package app.di;

import app.mvp.MembershipMvpPresenter;
import app.mvp.MembershipMvpView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MembershipScreenPresenter;

public final class MembershipPresenterFactory implements Provider<MembershipMvpPresenter<MembershipMvpView>> {
  public final ActivityModule module;
  public final Provider<MembershipScreenPresenter<MembershipMvpView>> provider;

  public MembershipPresenterFactory(
      ActivityModule module, Provider<MembershipScreenPresenter<MembershipMvpView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public MembershipMvpPresenter<MembershipMvpView> get() {
    return proxyProvideMembershipPresenter(module, provider.get());
  }

  /**
   * Static constructor wrapper. The module and provider passed here are held for the factory's
   * lifetime and used by every get().
   */
  public static MembershipPresenterFactory create(
      ActivityModule module, Provider<MembershipScreenPresenter<MembershipMvpView>> provider) {
    return new MembershipPresenterFactory(module, provider);
  }

  public static MembershipMvpPresenter<MembershipMvpView> proxyProvideMembershipPresenter(
      ActivityModule instance, MembershipScreenPresenter<MembershipMvpView> presenter) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMembershipPresenter(presenter));
  }
}
