/*
 * A fragment-based dialog with two buttons. Callers set the title, button texts, outside-cancel
 * flag and callbacks before showing it. initViews applies these settings once the views exist, and
 * initListeners wires the buttons. Showing and closing both use one fixed tag.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alredex.audioedittrack.R;

import base.BaseFragment;

/**
 * A question with two buttons. The negative button closes the dialog; the positive one only calls
 * back, so a caller that must ask for something first (a permission) keeps the dialog open and
 * closes it with dismissDialog.
 */
public class ConfirmDialog extends BaseFragment {

    public ButtonCallback buttonCallback;
    public ConfirmCallback confirmCallback;
    public TextView titleView;
    public TextView positiveButton;
    public TextView negativeButton;

    /**
     * -1 means no title: initViews sets the message text only for a positive id, so otherwise the
     * layout's own text stays.
     */
    public int titleTextRes = -1;
    public int positiveTextRes = R.string.confirm_positive;
    public int negativeTextRes = R.string.confirm_negative;
    /**
     * Only initViews reads this, so a change made after the views are set up is not applied.
     */
    public boolean outsideCancelable = true;

    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        // An empty arguments bundle; the settings are kept in fields, not in arguments.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setTitleTextRes(int titleTextRes) {
        this.titleTextRes = titleTextRes;
    }

    public void setPositiveTextRes(int positiveTextRes) {
        this.positiveTextRes = positiveTextRes;
    }

    public void setNegativeTextRes(int negativeTextRes) {
        this.negativeTextRes = negativeTextRes;
    }

    public void setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
    }

    public void setButtonCallback(ButtonCallback callback) {
        buttonCallback = callback;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        confirmCallback = callback;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Shown under a fixed tag, the same one dismissDialog uses to find it.
        super.show(fragmentManager, "CommonConfirmDialog");
    }

    public void dismissDialog() {
        super.dismissByTag("CommonConfirmDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message dialog's layout: the question goes in its message line.
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        titleView = view.findViewById(R.id.message_text);
        positiveButton = view.findViewById(R.id.message_positive_button);
        negativeButton = view.findViewById(R.id.message_negative_button);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        if (titleTextRes > 0) {
            titleView.setText(titleTextRes);
        }
        positiveButton.setText(positiveTextRes);
        negativeButton.setText(negativeTextRes);
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        // Allowing outside touches would make a non-cancelable dialog cancelable again.
        getDialog().setCanceledOnTouchOutside(outsideCancelable && isCancelable());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Both callbacks may be set. ButtonCallback runs before ConfirmCallback, and this click
        // does not close the dialog.
        positiveButton.setOnClickListener(v -> {
            if (buttonCallback != null) {
                buttonCallback.onPositive();
            }
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        });
        // Closes first, then notifies; a caller that set only a ConfirmCallback gets no call on
        // cancel.
        negativeButton.setOnClickListener(v -> {
            dismissDialog();
            if (buttonCallback != null) {
                buttonCallback.onNegative();
            }
        });
    }

    /**
     * For callers that also need to hear about the negative button.
     */
    public interface ButtonCallback {
        void onPositive();

        void onNegative();
    }

    /**
     * For callers that care only about confirmation.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }
}
