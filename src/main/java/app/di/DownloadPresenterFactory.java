/*
 * Holds only a static helper. It passes a concrete download presenter through the activity
 * module's provideDownloadPresenter and throws NullPointerException if the module returns null.
 */
package app.di;

import app.view.DownloadPresenterApi;
import app.view.DownloadView;
import dagger.internal.Preconditions;
import app.presenter.DownloadPresenter;

public final class DownloadPresenterFactory {
  public static DownloadPresenterApi<DownloadView> proxyProvideDownloadPresenter(
      ActivityModule instance, DownloadPresenter<DownloadView> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDownloadPresenter(presenter));
  }
}
