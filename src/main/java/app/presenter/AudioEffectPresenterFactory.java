package app.presenter;

import app.di.AppComponent;
import app.view.AudioEffectView;

import c9.a_2;

public final class AudioEffectPresenterFactory<V extends AudioEffectView> implements a_2 {
    public final a_2<AppComponent> contextProvider;

    public AudioEffectPresenterFactory(a_2<AppComponent> provider) {
        this.contextProvider = provider;
    }

    @Override
    public AudioEffectPresenter<V> get() {
        return createPresenter(this.contextProvider.get());
    }

    public static <V extends AudioEffectView> AudioEffectPresenterFactory<V> create(a_2<AppComponent> provider) {
        return new AudioEffectPresenterFactory<>(provider);
    }

    public static <V extends AudioEffectView> AudioEffectPresenter<V> createPresenter(AppComponent component) {
        return new AudioEffectPresenter<>(component);
    }
}
