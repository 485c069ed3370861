/*
 * Provides ConfigRepository by taking a ConfigRepositoryImpl from the wrapped provider on each
 * get(), passing it through the module's bindConfigRepository, and null-checking the result.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import settings.ConfigRepository;
import settings.ConfigRepositoryImpl;

public final class ConfigRepositoryFactory implements Provider<ConfigRepository> {
  public final AppModule module;
  public final Provider<ConfigRepositoryImpl> provider;

  public ConfigRepositoryFactory(
      AppModule module, Provider<ConfigRepositoryImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ConfigRepository get() {
    return proxyBindConfigRepository(module, provider.get());
  }

  public static ConfigRepositoryFactory create(AppModule module, Provider<ConfigRepositoryImpl> provider) {
    return new ConfigRepositoryFactory(module, provider);
  }

  /**
   * A null module throws NullPointerException as soon as its method is called. A null result from
   * the module throws from the precondition check.
   */
  public static ConfigRepository proxyBindConfigRepository(
      AppModule instance, ConfigRepositoryImpl impl) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindConfigRepository(impl));
  }
}
