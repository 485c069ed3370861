/*
 * Adapts the module's bindAppComponent method into a Provider. Each get() pulls an
 * AppComponentImpl from the wrapped provider, hands it to the module, and null-checks the result
 * before returning it as an AppComponent.
 */
package app.di;

import app.di.AppComponent;
import component.AppComponentImpl;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentFactory implements Provider<AppComponent> {
  public final AppModule module;
  public final Provider<AppComponentImpl> provider;

  public AppComponentFactory(
      AppModule module, Provider<AppComponentImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AppComponent get() {
    return proxyBindAppComponent(module, provider.get());
  }

  public static AppComponentFactory create(AppModule module, Provider<AppComponentImpl> provider) {
    return new AppComponentFactory(module, provider);
  }

  public static AppComponent proxyBindAppComponent(
      AppModule instance, AppComponentImpl impl) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module method returns
    // null, so a null never reaches the caller.
    return Preconditions.checkNotNullFromProvides(
        instance.bindAppComponent(impl));
  }

}
