package app.di;

import app.mvp.EditPresenter;
import app.mvp.EditView;
import app.presenter.AudioEffectPresenter;
import app.presenter.MixPresenter;
import app.view.AudioEffectPresenterApi;
import app.view.AudioEffectView;

import com.alredex.audioedittrack.ui.base.BaseActivity;

/**
 * Binds each presenter implementation to the contract its screen declares.
 */
public class ActivityModule {
    public final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    public AudioEffectPresenterApi<AudioEffectView> provideAudioEffectPresenter(AudioEffectPresenter<AudioEffectView> presenter) {
        return presenter;
    }

    public EditPresenter<EditView> provideMergePresenter(MixPresenter<EditView> presenter) {
        return presenter;
    }
}
