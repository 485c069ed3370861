/*
 * Builds and assigns a presenter for each screen, dialog and fragment that asks for one, using the
 * ActivityModule and the application component given to the constructor. Each inject method
 * fetches the data manager from the application component and wraps it in a presenter for that
 * screen. Every method except registerFolderView then passes that presenter through one of the
 * module's provider methods. The result is stored either directly in the screen's public field or
 * through a binder or field-setter class. Nothing is kept between calls, so injecting the same
 * screen twice replaces its presenter.
 */
package component;

import app.di.ActivityModule;
import app.di.AudioEffectPresenterFactory;
import app.di.MergePresenterFactory;
import app.presenter.MixPresenterFactory;
import app.di.PresenterRegistry;
import app.di.ProjectListPresenterFactory;
import app.presenter.ProjectListPresenterProvider;

import app.presenter.MixPresenterProvider;

import com.alredex.audioedittrack.ui.home.MultiTrackDraftsActivity;
import com.alredex.audioedittrack.ui.home.MultiTrackEditActivity;
import app.di.DownloadPresenterFactory;
import app.presenter.DownloadPresenter;
import app.view.DownloadView;

import com.alredex.audioedittrack.ui.home.PlayRecordActivity;

import com.alredex.audioedittrack.ui.home.NoiseRedActivity;
import com.alredex.audioedittrack.ui.ringedit.AudioEffectActivity;

import app.di.HomePresenterFactory;
import app.di.LocalMusicPresenterFactory;
import app.di.MembershipCheckPresenterFactory;
import app.music.ui.MusicFolderFieldSetter;
import app.music.ui.MusicFolderFragment;
import app.music.ui.MusicListActivityFieldSetter;
import app.music.ui.MusicListFieldSetter;
import app.music.ui.MusicListFragment;
import app.presenter.FileBrowserPresenter;
import app.presenter.HomePresenter;
import app.presenter.LocalMusicPresenter;

import com.alredex.audioedittrack.ui.music.MusicListActivity;
import com.alredex.audioedittrack.ui.splash.SplashActivity;

import com.alredex.audioedittrack.ui.ringedit.AudioEditActivity;
import app.mvp.EqualizerMvpView;
import app.presenter.EqualizerPresenterFactory;

import com.alredex.audioedittrack.ui.home.EqualizerActivity;

import dagger.internal.Preconditions;

import app.di.LoginPresenterFactory;
import app.di.MemberPresenterFactory;
import app.di.MembershipPresenterFactory;
import app.dialog4.CancelableInputDialog;
import app.dialog4.CancelableInputDialogBinder;
import app.dialog4.PayDialog;
import app.dialog4.PayDialogBinder;
import app.dialog4.WxLoginDialog;
import app.dialog4.WxLoginDialogBinder;
import app.presenter.LoginPresenter;
import app.presenter.MemberPresenter;
import app.presenter.MembershipPresenter;

import com.alredex.audioedittrack.ui.mine.membership.MembershipActivity;

/**
 * Hand-written in the shape of a generated component: each inject method sets a screen's presenter
 * from the application component's data manager.
 */
public final class DaggerPresenterRegistry implements PresenterRegistry {
  public final ActivityModule activityModule;
  public final app.component.AppComponent applicationComponent;

  public DaggerPresenterRegistry(ActivityModule activityModule, app.component.AppComponent applicationComponent) {
    this.activityModule = activityModule;
    this.applicationComponent = applicationComponent;
  }

  @Override
  public void inject(MultiTrackDraftsActivity activity) {
    // The data manager is passed as a method reference, so it is fetched only when the provider's
    // get() runs, which happens right away here.
    activity.presenter = ProjectListPresenterFactory.create(activityModule,
        ProjectListPresenterProvider.create(applicationComponent::getDataManager)).get();
  }

  @Override
  public void inject(MembershipActivity activity) {
    // Two classes named MembershipPresenterFactory meet here: the imported app.di one wraps the
    // presenter through the module, and the fully qualified app.presenter one builds it.
    activity.presenter = MembershipPresenterFactory.proxyProvideMembershipPresenter(activityModule,
        app.presenter.MembershipPresenterFactory.createPresenter(applicationComponent.getDataManager()));
  }

  @Override
  public void injectPayDialog(PayDialog dialog) {
    // The dialog's presenter is set through PayDialogBinder instead of a field; a new
    // MemberPresenter is made on each call.
    PayDialogBinder.setPresenter(dialog, MemberPresenterFactory.proxyProvideMemberPresenter(activityModule,
        new MemberPresenter<>(applicationComponent.getDataManager())));
  }

  @Override
  public void injectLoginDialog(WxLoginDialog dialog) {
    WxLoginDialogBinder.setPresenter(dialog, LoginPresenterFactory.proxyProvideLoginPresenter(activityModule,
        new LoginPresenter<>(applicationComponent.getDataManager())));
  }

  @Override
  public void injectInputDialog(CancelableInputDialog dialog) {
    // checkNotNullFromProvides throws if the module's provideDialogPresenter returns null; the
    // input dialog is given a MembershipPresenter.
    CancelableInputDialogBinder.setPresenter(dialog, Preconditions.checkNotNullFromProvides(
        activityModule.provideDialogPresenter(new MembershipPresenter<>(applicationComponent.getDataManager()))));
  }

  @Override
  public void inject(AudioEffectActivity activity) {
    // The effect screen gets a presenter built by app.presenter.MixPresenterFactory and passed
    // through the module's merge provider.
    activity.presenter = MergePresenterFactory.proxyProvideMergePresenter(activityModule,
        MixPresenterFactory.createPresenter(applicationComponent.getDataManager()));
  }

  @Override
  public void inject(NoiseRedActivity activity) {
    // NoiseRedActivity and AudioEditActivity are injected the same way, and each call asks the
    // factory again.
    activity.presenter = AudioEffectPresenterFactory.proxyProvideAudioEffectPresenter(activityModule,
        app.presenter.AudioEffectPresenterFactory.createPresenter(applicationComponent.getDataManager()));
  }

  @Override
  public void inject(PlayRecordActivity activity) {
    activity.presenter = DownloadPresenterFactory.proxyProvideDownloadPresenter(activityModule,
        new DownloadPresenter<DownloadView>(applicationComponent.getDataManager()));
  }

  @Override
  public void inject(SplashActivity activity) {
    // The splash screen keeps its presenter in a field named taskHolder.
    activity.taskHolder = MembershipCheckPresenterFactory.proxyProvideMembershipCheckPresenter(activityModule,
        app.presenter.MembershipCheckPresenterFactory.createPresenter(applicationComponent.getDataManager()));
  }

  @Override
  public void inject(MusicListActivity activity) {
    // The layout manager is set before the presenter, both through the activity's field setter;
    // the two fragment methods below follow the same pattern.
    MusicListActivityFieldSetter.setLayoutManager(activity, activityModule.provideLinearLayoutManager());
    MusicListActivityFieldSetter.setPresenter(activity, HomePresenterFactory.proxyProvideHomePresenter(activityModule,
        new HomePresenter<>(applicationComponent.getDataManager())));
  }

  @Override
  public void registerListView(MusicListFragment fragment) {
    MusicListFieldSetter.setLayoutManager(fragment, activityModule.provideLinearLayoutManager());
    MusicListFieldSetter.setPresenter(fragment, LocalMusicPresenterFactory.proxyProvideLocalMusicPresenter(activityModule,
        new LocalMusicPresenter<>(applicationComponent.getDataManager())));
  }

  @Override
  public void registerFolderView(MusicFolderFragment fragment) {
    MusicFolderFieldSetter.setLayoutManager(fragment, activityModule.provideLinearLayoutManager());
    // This is the only presenter that is not passed through the module.
    MusicFolderFieldSetter.setPresenter(fragment, new FileBrowserPresenter<>(applicationComponent.getDataManager()));
  }

  @Override
  public void inject(AudioEditActivity activity) {
    activity.presenter = AudioEffectPresenterFactory.proxyProvideAudioEffectPresenter(activityModule,
        app.presenter.AudioEffectPresenterFactory.createPresenter(applicationComponent.getDataManager()));
  }

  @Override
  public void inject(EqualizerActivity activity) {
    // The explicit type argument sets the presenter's view type to EqualizerMvpView.
    activity.presenter = activityModule.provideEqualizerPresenter(
        EqualizerPresenterFactory.<EqualizerMvpView>create(applicationComponent::getDataManager).get());
  }

  @Override
  public void inject(MultiTrackEditActivity activity) {
    // Fully qualified because the name MixPresenterFactory is already taken by the app.presenter
    // import.
    activity.presenter = app.di.MixPresenterFactory.proxyProvideMixPresenter(activityModule,
        MixPresenterProvider.newPresenter(applicationComponent.getDataManager()));
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public ActivityModule activityModule;
    public app.component.AppComponent applicationComponent;

    public Builder activityModule(ActivityModule activityModule) {
      // checkNotNull rejects null at the setter instead of waiting for build.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(app.component.AppComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public PresenterRegistry build() {
      // Throws, naming the missing class, when either setter was never called.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, app.component.AppComponent.class);
      return new DaggerPresenterRegistry(activityModule, applicationComponent);
    }
  }
}
