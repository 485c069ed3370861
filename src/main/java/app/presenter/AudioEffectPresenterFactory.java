/*
 * A javax.inject Provider that builds a new AudioEffectPresenter from the AppComponent supplied by
 * the wrapped provider each time get is called.
 */
package app.presenter;

import app.di.AppComponent;
import app.view.AudioEffectView;

import javax.inject.Provider;

public final class AudioEffectPresenterFactory<V extends AudioEffectView> implements Provider {
    public final Provider<AppComponent> dataProvider;

    public AudioEffectPresenterFactory(Provider<AppComponent> provider) {
        this.dataProvider = provider;
    }

    @Override
    public AudioEffectPresenter<V> get() {
        // dataProvider.get() is called on every get, so each new presenter receives the component
        // available at that moment.
        return createPresenter(this.dataProvider.get());
    }

    public static <V extends AudioEffectView> AudioEffectPresenterFactory<V> create(Provider<AppComponent> provider) {
        return new AudioEffectPresenterFactory<>(provider);
    }

    public static <V extends AudioEffectView> AudioEffectPresenter<V> createPresenter(AppComponent component) {
        return new AudioEffectPresenter<>(component);
    }
}
