/*
 * Sets the dialog's public presenter field from outside, so an injector can supply it.
 */
package app.dialog4;

import app.mvp.DialogPresenter;
import app.mvp.InputDialogView;

public final class CancelableInputDialogBinder {

    public static void setPresenter(CancelableInputDialog dialog, DialogPresenter<InputDialogView> presenter) {
        dialog.presenter = presenter;
    }
}
