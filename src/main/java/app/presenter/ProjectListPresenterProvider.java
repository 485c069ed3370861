package app.presenter;

import c9.a_2;

import contract.ProjectListView;

import data.AppComponent;

/**
 * Each get() builds a new presenter from the component; no instance is cached.
 */
public final class ProjectListPresenterProvider<V extends ProjectListView> implements a_2<ProjectListPresenterImpl<V>> {
    public final a_2<AppComponent> provider;

    public ProjectListPresenterProvider(a_2<AppComponent> provider) {
        this.provider = provider;
    }

    @Override
    public ProjectListPresenterImpl<V> get() {
        return newPresenter(provider.get());
    }

    public static <V extends ProjectListView> ProjectListPresenterProvider<V> create(
            a_2<AppComponent> provider) {
        return new ProjectListPresenterProvider<>(provider);
    }

    /**
     * Lets a presenter be built directly from a component without a provider.
     */
    public static <V extends ProjectListView> ProjectListPresenterImpl<V> newPresenter(AppComponent component) {
        return new ProjectListPresenterImpl<>(component);
    }
}
