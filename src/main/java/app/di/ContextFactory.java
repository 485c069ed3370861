/*
 * Provides the Context held by the module on every get(). The precondition check throws
 * NullPointerException if the module was built with a null application.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
  public final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context proxyProvideContext(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideContext());
  }
}
