/*
 * Gives each screen its presenter under the contract type. Every provide method takes a concrete
 * presenter built elsewhere and returns it unchanged, so screens depend only on the interface.
 * Contract names often differ from their implementations, so this mapping is where to check which
 * class a screen really receives.
 */
package app.di;

import app.mvp.DialogPresenter;
import app.mvp.InputDialogView;
import app.mvp.LoginView;
import app.mvp.MemberPresenterApi;
import app.mvp.MemberView;
import app.mvp.MembershipMvpPresenter;
import app.mvp.MembershipMvpView;
import app.presenter.LoginPresenter;
import app.presenter.MemberPresenter;
import app.presenter.MembershipCheckPresenter;
import app.presenter.MembershipPresenter;
import app.presenter.MembershipScreenPresenter;
import app.view.MembershipCheckPresenterApi;
import app.mvp.EditPresenter;
import app.mvp.EditView;
import app.presenter.AudioEffectPresenter;
import app.presenter.MixPresenter;
import app.view.AudioEffectPresenterApi;
import app.view.AudioEffectView;
import app.presenter.DownloadPresenter;
import app.view.DownloadPresenterApi;
import app.view.DownloadView;
import app.mvp.EqualizerMvpPresenter;
import app.mvp.EqualizerMvpView;
import app.presenter.EqualizerPresenter;

import app.presenter.MixPresenterImpl;
import app.presenter.ProjectListPresenterImpl;
import contract.MixView;
import contract.ProjectListPresenter;
import contract.ProjectListView;
import app.contract.HomeContract;
import app.contract.HomeView;
import app.contract.LocalMusicContract;
import app.contract.LocalMusicView;
import app.presenter.HomePresenter;
import app.presenter.LocalMusicPresenter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alredex.audioedittrack.ui.base.BaseActivity;

import mvp.MvpView;

/**
 * Binds each presenter implementation to the contract its screen declares.
 */
public class ActivityModule {
    /**
     * Used only by provideLinearLayoutManager, as the layout manager's context.
     */
    public final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * app.mvp.LoginPresenter is the contract and app.presenter.LoginPresenter is the
     * implementation. They share a simple name, hence the qualified return type.
     */
    public app.mvp.LoginPresenter<LoginView> provideLoginPresenter(LoginPresenter<LoginView> presenter) {
        return presenter;
    }

    public MemberPresenterApi<MemberView> provideMemberPresenter(MemberPresenter<MemberView> presenter) {
        return presenter;
    }

    /** The coupon dialog's presenter. */
    public DialogPresenter<InputDialogView> provideDialogPresenter(MembershipPresenter<InputDialogView> presenter) {
        // Returned under the input-dialog contract, so the dialog sees only DialogPresenter's
        // methods of this MembershipPresenter.
        return presenter;
    }

    /**
     * The membership screen gets MembershipScreenPresenter, not the MembershipPresenter bound just
     * above.
     */
    public MembershipMvpPresenter<MembershipMvpView> provideMembershipPresenter(MembershipScreenPresenter<MembershipMvpView> presenter) {
        return presenter;
    }

    /**
     * Typed on plain MvpView, so any screen can take this check presenter without a contract of
     * its own.
     */
    public MembershipCheckPresenterApi<MvpView> provideMembershipCheckPresenter(MembershipCheckPresenter<MvpView> presenter) {
        return presenter;
    }

    public AudioEffectPresenterApi<AudioEffectView> provideAudioEffectPresenter(AudioEffectPresenter<AudioEffectView> presenter) {
        return presenter;
    }

    /**
     * The edit screen's EditPresenter is app.presenter.MixPresenter, which is unrelated to
     * contract.MixPresenter below.
     */
    public EditPresenter<EditView> provideMergePresenter(MixPresenter<EditView> presenter) {
        return presenter;
    }

    /** The multi-track editor's presenter (not app.presenter.MixPresenter, the effect chain). */
    public contract.MixPresenter<MixView> provideMixPresenter(MixPresenterImpl<MixView> presenter) {
        return presenter;
    }

    public ProjectListPresenter<ProjectListView> provideProjectListPresenter(ProjectListPresenterImpl<ProjectListView> presenter) {
        return presenter;
    }

    public HomeContract<HomeView> provideHomePresenter(HomePresenter<HomeView> presenter) {
        return presenter;
    }

    /**
     * Bound under LocalMusicContract, which adds filtering and cancelling to the import presenter
     * contract.
     */
    public LocalMusicContract<LocalMusicView> provideLocalMusicPresenter(LocalMusicPresenter<LocalMusicView> presenter) {
        return presenter;
    }

    /** A new one for each list: a layout manager serves one RecyclerView only. */
    public LinearLayoutManager provideLinearLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    public DownloadPresenterApi<DownloadView> provideDownloadPresenter(DownloadPresenter<DownloadView> presenter) {
        return presenter;
    }

    public EqualizerMvpPresenter<EqualizerMvpView> provideEqualizerPresenter(EqualizerPresenter<EqualizerMvpView> presenter) {
        return presenter;
    }
}
