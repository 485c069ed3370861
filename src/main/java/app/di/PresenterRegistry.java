package app.di;

import com.alredex.audioedittrack.ui.home.EqualizerActivity;

/**
 * The per-screen component that BaseActivity builds; each screen asks it to set its presenter.
 */
public interface PresenterRegistry {
    void inject(EqualizerActivity activity);
}
