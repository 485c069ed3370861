package app.di;

import app.mvp.EditPresenter;
import app.mvp.EditView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MixPresenter;

/**
 * Each get() asks the upstream provider again, so sharing depends on that provider's scope.
 */
public final class MergePresenterFactory implements Provider<EditPresenter<EditView>> {
  public final ActivityModule component;
  public final Provider<MixPresenter<EditView>> provider;

  public MergePresenterFactory(
      ActivityModule component, Provider<MixPresenter<EditView>> provider) {
    this.component = component;
    this.provider = provider;
  }

  @Override
  public EditPresenter<EditView> get() {
    return proxyProvideMergePresenter(component, provider.get());
  }

  public static MergePresenterFactory create(
      ActivityModule component, Provider<MixPresenter<EditView>> provider) {
    return new MergePresenterFactory(component, provider);
  }

  public static EditPresenter<EditView> proxyProvideMergePresenter(
      ActivityModule instance, MixPresenter<EditView> presenter) {
    // A null from provideMergePresenter throws NullPointerException here instead of reaching the
    // view.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMergePresenter(presenter));
  }
}
