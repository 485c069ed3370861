/*
 * Provides the configuration name string by calling the module's provideConfigName on every get().
 * The null check throws NullPointerException if the module returns null.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigNameFactory implements Provider<String> {
  public final AppModule module;

  public ConfigNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideConfigName(module);
  }

  public static ConfigNameFactory create(AppModule module) {
    return new ConfigNameFactory(module);
  }

  public static String proxyProvideConfigName(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideConfigName());
  }
}
