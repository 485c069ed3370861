package app.di;

import app.mvp.EditPresenter;
import app.mvp.EditView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.EffectChainPresenter;

/**
 * Each get() asks the upstream provider again, so sharing depends on that provider's scope.
 */
public final class MergePresenterFactory implements Provider<EditPresenter<EditView>> {
  public final ActivityModule component;
  public final Provider<EffectChainPresenter<EditView>> provider;

  public MergePresenterFactory(
      ActivityModule component, Provider<EffectChainPresenter<EditView>> provider) {
    this.component = component;
    this.provider = provider;
  }

  @Override
  public EditPresenter<EditView> get() {
    return proxyProvideMergePresenter(component, provider.get());
  }

  public static MergePresenterFactory create(
      ActivityModule component, Provider<EffectChainPresenter<EditView>> provider) {
    return new MergePresenterFactory(component, provider);
  }

  public static EditPresenter<EditView> proxyProvideMergePresenter(
      ActivityModule instance, EffectChainPresenter<EditView> presenter) {
    // A null from provideMergePresenter throws NullPointerException here instead of reaching the
    // view.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMergePresenter(presenter));
  }
}
