/*
 * Static helper that passes the concrete app.presenter login presenter through the activity
 * module. It returns the null-checked result under the app.mvp LoginPresenter type.
 */
package app.di;

import app.mvp.LoginPresenter;
import app.mvp.LoginView;
import dagger.internal.Preconditions;

public final class LoginPresenterFactory {
  public static LoginPresenter<LoginView> proxyProvideLoginPresenter(
      ActivityModule instance, app.presenter.LoginPresenter<LoginView> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginPresenter(presenter));
  }
}
