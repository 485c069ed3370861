/*
 * Provides the project list presenter as ProjectListPresenter<ProjectListView>. get() requests a
 * ProjectListPresenterImpl from the wrapped provider, hands it to the activity module's
 * provideProjectListPresenter, and checks that the result is non-null.
 */
package app.di;

import contract.ProjectListPresenter;
import contract.ProjectListView;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.presenter.ProjectListPresenterImpl;

public final class ProjectListPresenterFactory implements Provider<ProjectListPresenter<ProjectListView>> {
  public final ActivityModule module;
  public final Provider<ProjectListPresenterImpl<ProjectListView>> provider;

  public ProjectListPresenterFactory(
      ActivityModule module,
      Provider<ProjectListPresenterImpl<ProjectListView>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ProjectListPresenter<ProjectListView> get() {
    // Nothing is cached here. Each call asks the inner provider again and reruns the module
    // method.
    return proxyProvideProjectListPresenter(module, provider.get());
  }

  public static ProjectListPresenterFactory create(
      ActivityModule module,
      Provider<ProjectListPresenterImpl<ProjectListView>> provider) {
    return new ProjectListPresenterFactory(module, provider);
  }

  public static ProjectListPresenter<ProjectListView> proxyProvideProjectListPresenter(
      ActivityModule instance, ProjectListPresenterImpl<ProjectListView> presenter) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideProjectListPresenter(presenter));
  }
}
