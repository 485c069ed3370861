/*
 * Provides the database name string from the module's provideDbName on each get(), passing it
 * through Dagger's non-null check before returning it.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DbNameFactory implements Provider<String> {
  public final AppModule module;

  public DbNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideDbName(module);
  }

  public static DbNameFactory create(AppModule module) {
    return new DbNameFactory(module);
  }

  public static String proxyProvideDbName(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDbName());
  }
}
