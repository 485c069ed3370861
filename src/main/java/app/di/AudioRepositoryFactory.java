/*
 * Exposes the module's bindAudioRepository as a Provider<AudioRepository>. On each get() it draws
 * an AudioRepositoryImpl from the wrapped provider and returns the module's result after a null
 * check.
 */
package app.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.media.AudioRepository;
import app.media.AudioRepositoryImpl;

public final class AudioRepositoryFactory implements Provider<AudioRepository> {
  public final AppModule module;
  public final Provider<AudioRepositoryImpl> provider;

  public AudioRepositoryFactory(
      AppModule module, Provider<AudioRepositoryImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AudioRepository get() {
    return proxyBindAudioRepository(module, provider.get());
  }

  public static AudioRepositoryFactory create(AppModule module, Provider<AudioRepositoryImpl> provider) {
    return new AudioRepositoryFactory(module, provider);
  }

  /**
   * This is the static entry that get() uses. It can also be called directly with an existing
   * module and implementation, bypassing the providers.
   */
  public static AudioRepository proxyBindAudioRepository(
      AppModule instance, AudioRepositoryImpl impl) {
    return Preconditions.checkNotNullFromProvides(
        instance.bindAudioRepository(impl));
  }
}
