/*
 * Contains only a static helper. It hands a LocalMusicPresenter to the activity module's
 * provideLocalMusicPresenter and returns the contract-typed result, throwing NullPointerException
 * if that result is null.
 */
package app.di;

import app.contract.LocalMusicContract;
import app.contract.LocalMusicView;
import dagger.internal.Preconditions;
import app.presenter.LocalMusicPresenter;

public final class LocalMusicPresenterFactory {
  public static LocalMusicContract<LocalMusicView> proxyProvideLocalMusicPresenter(
      ActivityModule instance, LocalMusicPresenter<LocalMusicView> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLocalMusicPresenter(presenter));
  }
}
