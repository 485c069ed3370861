/*
 * Sets the dialog's public presenter field from outside, so an injector can supply it.
 */
package app.dialog4;

import app.mvp.LoginPresenter;
import app.mvp.LoginView;

public final class WxLoginDialogBinder {

    public static void setPresenter(WxLoginDialog dialog, LoginPresenter<LoginView> presenter) {
        dialog.presenter = presenter;
    }
}
