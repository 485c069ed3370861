/*
 * Lists the screens, dialogs and fragments whose presenters the per-screen component can set. Each
 * one passes itself to its matching inject or register method. Dialogs and fragments use distinct
 * method names rather than overloads of inject.
 */
package app.di;

import com.alredex.audioedittrack.ui.home.MultiTrackDraftsActivity;
import com.alredex.audioedittrack.ui.home.MultiTrackEditActivity;
import app.dialog4.CancelableInputDialog;
import app.dialog4.PayDialog;
import app.dialog4.WxLoginDialog;

import com.alredex.audioedittrack.ui.mine.membership.MembershipActivity;
import com.alredex.audioedittrack.ui.home.NoiseRedActivity;
import com.alredex.audioedittrack.ui.ringedit.AudioEffectActivity;
import com.alredex.audioedittrack.ui.home.PlayRecordActivity;
import com.alredex.audioedittrack.ui.ringedit.AudioEditActivity;
import com.alredex.audioedittrack.ui.home.EqualizerActivity;

import app.music.ui.MusicFolderFragment;
import app.music.ui.MusicListFragment;

import com.alredex.audioedittrack.ui.music.MusicListActivity;
import com.alredex.audioedittrack.ui.splash.SplashActivity;

/**
 * The per-screen component that BaseActivity builds; each screen asks it to set its presenter.
 */
public interface PresenterRegistry {

    void inject(MultiTrackDraftsActivity activity);

    void inject(MembershipActivity activity);

    /**
     * A dialog reaches this registry through BaseDialog.getPresenterRegistry. That call returns
     * null when the host is not a BaseActivity, so callers must check before calling.
     */
    void injectPayDialog(PayDialog dialog);

    void injectLoginDialog(WxLoginDialog dialog);

    void injectInputDialog(CancelableInputDialog dialog);

    void inject(AudioEffectActivity activity);

    void inject(NoiseRedActivity activity);

    void inject(PlayRecordActivity activity);

    void inject(SplashActivity activity);

    void inject(MusicListActivity activity);

    void registerListView(MusicListFragment fragment);

    void registerFolderView(MusicFolderFragment fragment);

    void inject(AudioEditActivity activity);

    void inject(EqualizerActivity activity);

    void inject(MultiTrackEditActivity activity);
}
