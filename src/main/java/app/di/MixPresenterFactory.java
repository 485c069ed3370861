package app.di;

import contract.MixPresenter;
import contract.MixView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MixPresenterImpl;

/**
 * Each get() asks the upstream provider again, so sharing depends on that provider's scope.
 */
public final class MixPresenterFactory implements Provider<MixPresenter<MixView>> {
  public final ActivityModule component;
  public final Provider<MixPresenterImpl<MixView>> provider;

  public MixPresenterFactory(
      ActivityModule component, Provider<MixPresenterImpl<MixView>> provider) {
    this.component = component;
    this.provider = provider;
  }

  @Override
  public MixPresenter<MixView> get() {
    return proxyProvideMixPresenter(component, provider.get());
  }

  public static MixPresenterFactory create(
      ActivityModule component, Provider<MixPresenterImpl<MixView>> provider) {
    return new MixPresenterFactory(component, provider);
  }

  public static MixPresenter<MixView> proxyProvideMixPresenter(
      ActivityModule instance, MixPresenterImpl<MixView> presenter) {
    // A null from provideMixPresenter throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMixPresenter(presenter));
  }
}
