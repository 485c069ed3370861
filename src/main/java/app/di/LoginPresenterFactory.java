package app.di;

import contract.LoginContract;
import contract.LoginView;
import dagger.internal.Preconditions;
import presenter.LoginPresenter;

public final class LoginPresenterFactory {
  public static LoginContract<LoginView> proxyProvideLoginPresenter(
      ActivityModule instance, LoginPresenter<LoginView> presenter) {
    // Throws NullPointerException if provideLoginPresenter returns null, so null never reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginPresenter(presenter));
  }
}
