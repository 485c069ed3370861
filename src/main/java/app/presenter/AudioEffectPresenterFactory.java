package app.presenter;

import app.di.AppComponent;
import app.view.AudioEffectView;

import javax.inject.Provider;

public final class AudioEffectPresenterFactory<V extends AudioEffectView> implements Provider {
    public final Provider<AppComponent> contextProvider;

    public AudioEffectPresenterFactory(Provider<AppComponent> provider) {
        this.contextProvider = provider;
    }

    @Override
    public AudioEffectPresenter<V> get() {
        return createPresenter(this.contextProvider.get());
    }

    public static <V extends AudioEffectView> AudioEffectPresenterFactory<V> create(Provider<AppComponent> provider) {
        return new AudioEffectPresenterFactory<>(provider);
    }

    public static <V extends AudioEffectView> AudioEffectPresenter<V> createPresenter(AppComponent component) {
        return new AudioEffectPresenter<>(component);
    }
}
