package app.mvp;

import mvp.MvpPresenter;

/**
 * The coupon dialog's presenter: redeems the code typed in.
 */
public interface DialogPresenter<V extends InputDialogView> extends MvpPresenter<V> {

    void confirmInput(String coupon);
}
