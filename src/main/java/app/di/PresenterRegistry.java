package app.di;

/**
 * The per-screen component that BaseActivity builds; each screen asks it to set its presenter.
 */
public interface PresenterRegistry {
}
