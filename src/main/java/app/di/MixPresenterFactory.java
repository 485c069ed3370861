/*
 * Provides contract.MixPresenter<MixView>. On each get() it takes a MixPresenterImpl from the
 * wrapped provider, passes it to the activity module's provideMixPresenter, and null-checks what
 * comes back.
 */
package app.di;

import contract.MixPresenter;
import contract.MixView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.MixPresenterImpl;

public final class MixPresenterFactory implements Provider<MixPresenter<MixView>> {
  public final ActivityModule module;
  public final Provider<MixPresenterImpl<MixView>> provider;

  public MixPresenterFactory(
      ActivityModule module, Provider<MixPresenterImpl<MixView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public MixPresenter<MixView> get() {
    return proxyProvideMixPresenter(module, provider.get());
  }

  public static MixPresenterFactory create(
      ActivityModule module, Provider<MixPresenterImpl<MixView>> provider) {
    return new MixPresenterFactory(module, provider);
  }

  /**
   * Can be used without a factory instance when the caller already holds the module and the
   * implementation. A null result throws NullPointerException.
   */
  public static MixPresenter<MixView> proxyProvideMixPresenter(
      ActivityModule instance, MixPresenterImpl<MixView> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMixPresenter(presenter));
  }
}
