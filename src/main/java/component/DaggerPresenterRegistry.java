package component;

import app.di.ActivityModule;
import app.di.PresenterRegistry;
import app.di.DownloadPresenterFactory;
import app.presenter.DownloadPresenter;
import app.view.DownloadView;

import com.alredex.audioedittrack.ui.home.PlayRecordActivity;

import dagger.internal.Preconditions;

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

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public ActivityModule activityModule;
    public app.component.AppComponent applicationComponent;

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(app.component.AppComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public PresenterRegistry build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, app.component.AppComponent.class);
      return new DaggerPresenterRegistry(activityModule, applicationComponent);
    }
  }

  @Override
  public void inject(PlayRecordActivity activity) {
    activity.taskHost = DownloadPresenterFactory.proxyProvideDownloadPresenter(activityModule,
        new DownloadPresenter<DownloadView>(applicationComponent.getDataManager()));
  }
}
