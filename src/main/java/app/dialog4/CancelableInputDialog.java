/*
 * Shows a full-screen dialog with a title, a text field and cancel and confirm actions. When
 * confirm is pressed and the field is not blank, the text goes to the presenter. findViews binds
 * the view fields that fillContent and setListeners then use. onAttach injects and attaches the
 * presenter. The presenter calls onSuccess, which detaches it and closes the dialog.
 */
package app.dialog4;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alredex.audioedittrack.R;

import app.base.BaseDialog;
import app.di.PresenterRegistry;
import app.mvp.DialogPresenter;
import app.mvp.InputDialogView;

public class CancelableInputDialog extends BaseDialog implements InputDialogView, View.OnClickListener {

    public DialogPresenter<InputDialogView> presenter;

    public TextView cancelButton;

    public TextView titleText;

    public TextView confirmButton;

    public EditText inputEdit;

    public CancelableInputDialog(Context context) {
        super(context);

        setCanceledOnTouchOutside(true);
        // The window background is transparent and the layout fills the whole screen, so only the
        // layout's own views are drawn.
        window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
        window.setWindowAnimations(R.style.FloatWindowAnim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        PresenterRegistry registry = getPresenterRegistry();
        if (registry != null) {
            // Injection must come first, because it fills presenter before attachView is called on
            // it. With no registry, neither step runs.
            registry.injectInputDialog(this);
            presenter.attachView(this);
        }
    }

    @Override
    public void onSuccess() {
        // Detaches before dismissing, so the presenter holds no view that has closed.
        presenter.detachView();
        dismiss();
    }

    @Override
    public int getLayoutId() {
        // requestWindowFeature only works before content is added to the window, so it is placed
        // here, before the layout is used.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.dialog_cancelable_input;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionCancel:
                dismiss();
                break;
            case R.id.actionConfirm:
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    showMessage(R.string.error_password_empty);
                    return;
                }
                presenter.confirmInput(inputEdit.getText().toString());
                break;
        }
    }

    @Override
    public void fillContent() {
        super.fillContent();

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.action_cancel);
        cancelButton.setTextColor(getContext().getResources().getColor(R.color.accent));

        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.action_confirm);
        confirmButton.setTextColor(getContext().getResources().getColor(R.color.accent));

        titleText.setText(R.string.input_new_book_name);

        // Focuses the input, so typing can start at once.
        inputEdit.setFocusable(true);
        inputEdit.requestFocus();

    }

    @Override
    public void setListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void findViews() {
        super.findViews();

        cancelButton = rootView.findViewById(R.id.actionCancel);
        titleText = rootView.findViewById(R.id.title);
        confirmButton = rootView.findViewById(R.id.actionConfirm);
        inputEdit = rootView.findViewById(R.id.input);
    }

}
