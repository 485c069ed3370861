package mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    boolean isLoggedIn();

    default void onAttach(V view) {
        attachView(view);
    }

    default void onDetach() {
        detachView();
    }
}
