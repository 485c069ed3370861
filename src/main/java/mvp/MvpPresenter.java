/*
 * Contract for a presenter bound to one MvpView: attach, later detach.
 */
package mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    boolean isLoggedIn();
}
