package app.di;

import com.alredex.audioedittrack.ui.ringedit.AudioEditActivity;

/**
 * The per-screen component that BaseActivity builds; each screen asks it to set its presenter.
 */
public interface PresenterRegistry {

    void inject(AudioEditActivity activity);
}
