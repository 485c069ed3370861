/*
 * Provides the edit presenter interface typed to EditView. It takes a MixPresenter from the
 * wrapped provider, passes it to the activity module's provideMergePresenter, and null-checks the
 * result.
 */
package app.di;

import app.mvp.EditPresenter;
import app.mvp.EditView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MixPresenter;

public final class MergePresenterFactory implements Provider<EditPresenter<EditView>> {
  public final ActivityModule module;
  public final Provider<MixPresenter<EditView>> provider;

  public MergePresenterFactory(
      ActivityModule module, Provider<MixPresenter<EditView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public EditPresenter<EditView> get() {
    return proxyProvideMergePresenter(module, provider.get());
  }

  public static MergePresenterFactory create(
      ActivityModule module, Provider<MixPresenter<EditView>> provider) {
    return new MergePresenterFactory(module, provider);
  }

  /**
   * The presenter argument is the app.presenter MixPresenter, not the contract.MixPresenter type
   * that the mix factory returns.
   */
  public static EditPresenter<EditView> proxyProvideMergePresenter(
      ActivityModule instance, MixPresenter<EditView> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMergePresenter(presenter));
  }
}
