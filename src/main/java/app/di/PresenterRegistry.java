package app.di;

import com.alredex.audioedittrack.ui.home.PlayRecordActivity;

/**
 * The per-screen component that BaseActivity builds; each screen asks it to set its presenter.
 */
public interface PresenterRegistry {

  void inject(PlayRecordActivity activity);
}
