/*
 * Provides ApiService through the module's bindUserSource. Each get() takes an ApiServiceImpl from
 * the wrapped provider, passes it through the module, and returns it only if it is non-null.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.network.ApiService;
import app.network.ApiServiceImpl;

public final class UserSourceFactory implements Provider<ApiService> {
  public final AppModule module;
  public final Provider<ApiServiceImpl> provider;

  public UserSourceFactory(
      AppModule module, Provider<ApiServiceImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ApiService get() {
    // The inner provider decides whether the same ApiServiceImpl is reused across calls.
    return proxyBindUserSource(module, provider.get());
  }

  public static UserSourceFactory create(AppModule module, Provider<ApiServiceImpl> provider) {
    return new UserSourceFactory(module, provider);
  }

  public static ApiService proxyBindUserSource(
      AppModule instance, ApiServiceImpl impl) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindUserSource(impl));
  }
}
