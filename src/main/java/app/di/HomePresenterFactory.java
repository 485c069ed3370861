/*
 * Provides the home screen presenter as HomeContract<HomeView>. get() obtains a HomePresenter from
 * the wrapped provider, routes it through the activity module's provideHomePresenter, and
 * null-checks the result.
 */
package app.di;

import app.contract.HomeContract;
import app.contract.HomeView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.HomePresenter;

public final class HomePresenterFactory implements Provider<HomeContract<HomeView>> {
  public final ActivityModule module;
  public final Provider<HomePresenter<HomeView>> provider;

  public HomePresenterFactory(
      ActivityModule module, Provider<HomePresenter<HomeView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public HomeContract<HomeView> get() {
    // The inner provider is asked again on every call, so this factory adds no caching of its own.
    return proxyProvideHomePresenter(module, provider.get());
  }

  public static HomePresenterFactory create(
      ActivityModule module, Provider<HomePresenter<HomeView>> provider) {
    return new HomePresenterFactory(module, provider);
  }

  public static HomeContract<HomeView> proxyProvideHomePresenter(
      ActivityModule instance, HomePresenter<HomeView> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideHomePresenter(presenter));
  }
}
