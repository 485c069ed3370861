package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.network.ApiService;
import app.network.ApiServiceImpl;

/**
 * Exposes ApiServiceImpl as ApiService; each get() pulls a new value from the upstream provider.
 */
public final class ApiServiceFactory implements Provider<ApiService> {
  public final AppModule module;
  public final Provider<ApiServiceImpl> provider;

  public ApiServiceFactory(
      AppModule module, Provider<ApiServiceImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ApiService get() {
    return proxyBindApiService(module, provider.get());
  }

  public static ApiServiceFactory create(AppModule module, Provider<ApiServiceImpl> provider) {
    return new ApiServiceFactory(module, provider);
  }

  public static ApiService proxyBindApiService(
      AppModule instance, ApiServiceImpl impl) {
    // A null from bindApiService throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        instance.bindApiService(impl));
  }
}
