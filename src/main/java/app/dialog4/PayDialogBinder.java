/*
 * Sets the dialog's public presenter field from outside, so an injector can supply it.
 */
package app.dialog4;

import app.mvp.MemberPresenterApi;
import app.mvp.MemberView;

public final class PayDialogBinder {

    public static void setPresenter(PayDialog dialog, MemberPresenterApi<MemberView> presenter) {
        dialog.presenter = presenter;
    }
}
