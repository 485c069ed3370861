/*
 * Provides the Room database object. On each get() it asks the context and name providers for
 * values, passes both to the module's provideDbOpenHelper, and null-checks the result.
 */
package app.di;

import android.content.Context;

import com.alredex.audioedittrack.data.db.DbOpenHelper;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DbOpenHelperFactory implements Provider<DbOpenHelper> {
  public final AppModule module;
  public final Provider<Context> contextProvider;
  public final Provider<String> nameProvider;

  public DbOpenHelperFactory(
      AppModule module, Provider<Context> contextProvider, Provider<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public DbOpenHelper get() {
    // Each call builds another database object, because the module method builds one on every
    // call. Any single-instance behaviour has to come from whatever wraps this provider.
    return proxyProvideDbOpenHelper(module, contextProvider.get(), nameProvider.get());
  }

  public static DbOpenHelperFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    return new DbOpenHelperFactory(module, contextProvider, nameProvider);
  }

  public static DbOpenHelper proxyProvideDbOpenHelper(
      AppModule instance, Context context, String name) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDbOpenHelper(context, name));
  }
}
