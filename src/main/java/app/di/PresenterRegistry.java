package app.di;

import com.alredex.audioedittrack.ui.home.NoiseRedActivity;
import com.alredex.audioedittrack.ui.ringedit.AudioEffectActivity;

/**
 * The per-screen component that BaseActivity builds; each screen asks it to set its presenter.
 */
public interface PresenterRegistry {

    void inject(AudioEffectActivity activity);

    void inject(NoiseRedActivity activity);
}
