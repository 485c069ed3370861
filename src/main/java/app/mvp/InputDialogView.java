package app.mvp;

import mvp.MvpView;

public interface InputDialogView extends MvpView {

    /** The code was redeemed; the dialog closes. */
    void onSuccess();
}
