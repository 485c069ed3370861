/*
 * Shows a fragment-based message dialog with an optional title, a message and up to two buttons,
 * configured through setters before showing. Setters only store values in fields; initViews later
 * copies them onto the views found in onCreateView, so it must run after those views exist. Each
 * button click dismisses (the negative one only when dismissOnNegative is set) and then notifies
 * both the matching single callback and the combined MessageActionListener. Showing and dismissing
 * go through the same fragment tag.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import base.BaseFragment;
import app.util.LinkClickMovementMethod;
import com.alredex.audioedittrack.R;

public class MessageDialog extends BaseFragment {
    /**
     * Set by direct assignment, since there is no setter for it; positiveText below is the same.
     */
    public String negativeText;
    public NegativeCallback negativeCallback;
    public PositiveCallback positiveCallback;

    public View divider;
    public TextView positiveButton;
    public TextView negativeButton;

    public MessageActionListener actionListener;
    /**
     * -1 marks an unset resource; each text has a resource and a string form, and initViews
     * applies the string second so it wins when both are set.
     */
    public int negativeTextRes = -1;
    public int positiveTextRes = -1;
    public String positiveText;
    public int messageTextRes = -1;
    public String messageText;
    public int titleTextRes = -1;
    public String titleText;
    public TextView titleView;
    public TextView messageView;
    public int messageGravity = Gravity.LEFT;
    /**
     * When true, a string message is parsed as HTML, so its tags are rendered rather than shown
     * literally.
     */
    public boolean messageAsHtml = true;
    public boolean dismissOnNegative = true;

    public static MessageDialog newInstance(){
        MessageDialog messageDialog = new MessageDialog();
        Bundle args = new Bundle();
        messageDialog.setArguments(args);
        return messageDialog;
    }

    /**
     * Static accessors read the given dialog's listener fields; the click handlers call them with
     * MessageDialog.this.
     */
    public static MessageActionListener getActionListener(MessageDialog dialog){
        return dialog.actionListener;
    }

    public static NegativeCallback getNegativeCallback(MessageDialog dialog){
        return dialog.negativeCallback;
    }

    public static PositiveCallback getPositiveCallback(MessageDialog dialog){
        return dialog.positiveCallback;
    }

    public void setActionListener(MessageActionListener messageActionListener){
        actionListener = messageActionListener;
    }

    public void setDismissOnNegative(boolean dismiss){
        dismissOnNegative = dismiss;
    }

    /**
     * Values of zero or below are ignored, so a stored resource cannot be cleared back to -1
     * through this setter; the same holds for the other resource setters.
     */
    public void setPositiveTextRes(int textRes){
        if(textRes > 0){
            positiveTextRes = textRes;
        }
    }

    public void setNegativeTextRes(int textRes){
        if(textRes > 0){
            negativeTextRes = textRes;
        }
    }

    public void setTitleTextRes(int titleRes){
        if(titleRes > 0){
            titleTextRes = titleRes;
        }
    }

    public void setMessageTextRes(int messageRes){
        if(messageRes > 0){
            messageTextRes = messageRes;
        }
    }

    /**
     * Null or empty strings are ignored, leaving any earlier message in place.
     */
    public void setMessageText(String message){
        if(!TextUtils.isEmpty(message)){
            messageText = message;
        }
    }

    public void setPositiveCallback(PositiveCallback callback){
        positiveCallback = callback;
    }

    public void setNegativeCallback(NegativeCallback callback){
        negativeCallback = callback;
    }

    public void setTitleText(String title){
        if(!TextUtils.isEmpty(title)){
            titleText = title;
        }
    }

    public void setMessageGravity(int gravity){
        messageGravity = gravity;
    }

    /**
     * The tag must match the one used in dismissDialog, which looks the dialog up by it.
     */
    public void showDialog(FragmentManager fragmentManager){
        super.show(fragmentManager, "CommonMsgDialog");
    }

    public void dismissDialog(){
        super.dismissByTag("CommonMsgDialog");
    }

    @Override
    public void initViews() {
        super.initViews();

        if(titleTextRes > 0){
            titleView.setText(titleTextRes);
            titleView.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        if(messageTextRes > 0){
            // Link handling is attached only for resource messages; a string message set through
            // setMessageText does not get this movement method.
            messageView.setText(messageTextRes);
            messageView.setMovementMethod(LinkClickMovementMethod.getInstance());
        }
        if(!TextUtils.isEmpty(messageText)){
            if(messageAsHtml){
                messageView.setText(Html.fromHtml(messageText));
            } else {
                messageView.setText(messageText);
            }

        }
        // Buttons are made visible only when some text is supplied; otherwise they keep whatever
        // visibility the layout gives them.
        if(positiveTextRes > 0){
            positiveButton.setText(positiveTextRes);
            positiveButton.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(positiveText)){
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
        }

        if(negativeTextRes > 0){
            negativeButton.setText(negativeTextRes);
            negativeButton.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(negativeText)){
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        }

        // With one button hidden, the other takes the single-button background and the divider
        // goes. If both are hidden, both branches run and the divider is hidden either way.
        if(positiveButton.getVisibility() == View.GONE){
            negativeButton.setBackgroundResource(R.drawable.bg_dialog_single_button);
            divider.setVisibility(View.GONE);
        }
        if(negativeButton.getVisibility() == View.GONE){
            positiveButton.setBackgroundResource(R.drawable.bg_dialog_single_button);
            divider.setVisibility(View.GONE);
        }

        // Applied on every call, so the default LEFT holds unless setMessageGravity was used.
        messageView.setGravity(messageGravity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        divider = view.findViewById(R.id.message_divider);
        titleView = view.findViewById(R.id.message_title);
        messageView = view.findViewById(R.id.message_text);
        positiveButton = view.findViewById(R.id.message_positive_button);
        negativeButton = view.findViewById(R.id.message_negative_button);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, then the single callback, then the action listener; both
                // fire if both are set.
                dismissDialog();
                if(getPositiveCallback(MessageDialog.this) != null){
                    getPositiveCallback(MessageDialog.this).onPositiveClick();
                }
                if(getActionListener(MessageDialog.this) != null){
                    getActionListener(MessageDialog.this).onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When dismissOnNegative is false the dialog stays open and only the callbacks
                // run, letting the caller decide when to close it.
                if(dismissOnNegative) dismissDialog();
                if(getNegativeCallback(MessageDialog.this) != null){
                    getNegativeCallback(MessageDialog.this).onNegativeClick();
                }
                if(getActionListener(MessageDialog.this) != null){
                    getActionListener(MessageDialog.this).onNegativeClick();
                }
            }
        });
    }

    public interface PositiveCallback{
        void onPositiveClick();
    }

    public interface NegativeCallback{
        void onNegativeClick();
    }

    public interface MessageActionListener{
        void onNegativeClick();
        void onPositiveClick();
    }
}
