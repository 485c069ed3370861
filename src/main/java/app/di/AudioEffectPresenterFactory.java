/*
 * Turns the activity module's provideAudioEffectPresenter into a Provider of the presenter API
 * typed to AudioEffectView. get() takes a concrete presenter from the wrapped provider, passes it
 * through the module and rejects a null result.
 */
package app.di;

import app.view.AudioEffectPresenterApi;
import app.view.AudioEffectView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.AudioEffectPresenter;

public final class AudioEffectPresenterFactory implements Provider<AudioEffectPresenterApi<AudioEffectView>> {
  public final ActivityModule module;
  public final Provider<AudioEffectPresenter<AudioEffectView>> provider;

  public AudioEffectPresenterFactory(
      ActivityModule module, Provider<AudioEffectPresenter<AudioEffectView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AudioEffectPresenterApi<AudioEffectView> get() {
    // A presenter is requested from the wrapped provider on each call. Whether it is a fresh
    // instance depends on that provider, since this factory caches nothing.
    return proxyProvideAudioEffectPresenter(module, provider.get());
  }

  public static AudioEffectPresenterFactory create(
      ActivityModule module, Provider<AudioEffectPresenter<AudioEffectView>> provider) {
    return new AudioEffectPresenterFactory(module, provider);
  }

  public static AudioEffectPresenterApi<AudioEffectView> proxyProvideAudioEffectPresenter(
      ActivityModule instance, AudioEffectPresenter<AudioEffectView> presenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideAudioEffectPresenter(presenter));
  }
}
