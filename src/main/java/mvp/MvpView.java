package mvp;

/**
 * What a presenter may ask of its screen. The second group are the names presenters use for the
 * same few actions; they fall back on the first group.
 */
public interface MvpView {

    void showToastOnUiThread(int msgId);

    void showErrorRes(int errorId);

    void showInfoRes(int msgId);

    void onError(String error);

    void showErrorMessageRes(int msgId);

    void showProgressDialog(int msgId);

    void hideProgressDialog();

    void updateProgress(int percent);

    void dismissLoading();

    void showLoading();

    void dismissDialog();

    void showLoadingRes(int msgId);

    void showToastText(String text);

    default void hideLoading() {
        dismissLoading();
    }

    default void showMessage(String message) {
        showToastText(message);
    }

    default void showMessage(int msgId) {
        showToastOnUiThread(msgId);
    }

    default void showToast(int msgId) {
        showToastOnUiThread(msgId);
    }

    default void onError(int msgId) {
        showToastOnUiThread(msgId);
    }

    default void showLoading(int msgId) {
        showLoadingRes(msgId);
    }

    default void showProgress(int msgId) {
        showLoadingRes(msgId);
    }

    default void hideProgress() {
        hideProgressDialog();
    }
}
