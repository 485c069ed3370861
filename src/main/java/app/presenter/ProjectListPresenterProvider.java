/*
 * Builds a new ProjectListPresenterImpl on each get, from the AppComponent the wrapped provider
 * returns. create and newPresenter are static shortcuts for building the provider, or a presenter
 * straight from a component.
 */
package app.presenter;

import javax.inject.Provider;

import contract.ProjectListView;

import app.di.AppComponent;

public final class ProjectListPresenterProvider<V extends ProjectListView> implements Provider<ProjectListPresenterImpl<V>> {
    public final Provider<AppComponent> provider;

    public ProjectListPresenterProvider(Provider<AppComponent> provider) {
        this.provider = provider;
    }

    @Override
    public ProjectListPresenterImpl<V> get() {
        return newPresenter(provider.get());
    }

    public static <V extends ProjectListView> ProjectListPresenterProvider<V> create(
            Provider<AppComponent> provider) {
        return new ProjectListPresenterProvider<>(provider);
    }

    public static <V extends ProjectListView> ProjectListPresenterImpl<V> newPresenter(AppComponent component) {
        return new ProjectListPresenterImpl<>(component);
    }
}
