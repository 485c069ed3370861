package app.di;

import contract.MergeContract;
import contract.MergeView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MergePresenter;

/**
 * Each get() asks the upstream provider again, so sharing depends on that provider's scope.
 */
public final class MergePresenterFactory implements Provider<MergeContract<MergeView>> {
  public final ActivityModule component;
  public final Provider<MergePresenter<MergeView>> provider;

  public MergePresenterFactory(
      ActivityModule component, Provider<MergePresenter<MergeView>> provider) {
    this.component = component;
    this.provider = provider;
  }

  @Override
  public MergeContract<MergeView> get() {
    return proxyProvideMergePresenter(component, provider.get());
  }

  public static MergePresenterFactory create(
      ActivityModule component, Provider<MergePresenter<MergeView>> provider) {
    return new MergePresenterFactory(component, provider);
  }

  public static MergeContract<MergeView> proxyProvideMergePresenter(
      ActivityModule instance, MergePresenter<MergeView> presenter) {
    // A null from provideMergePresenter throws NullPointerException here instead of reaching the
    // view.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMergePresenter(presenter));
  }
}
