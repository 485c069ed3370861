package component;

import app.di.ActivityModule;
import app.di.PresenterRegistry;
import app.mvp.EqualizerMvpView;
import app.presenter.EqualizerPresenterFactory;

import com.alredex.audioedittrack.ui.home.EqualizerActivity;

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

  @Override
  public void inject(EqualizerActivity activity) {
    activity.presenter = activityModule.provideEqualizerPresenter(
        EqualizerPresenterFactory.<EqualizerMvpView>create(applicationComponent::getDataManager).get());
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
}
