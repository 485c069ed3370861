/*
 * Shows a fragment-based confirmation dialog with a message and two buttons whose labels can be
 * replaced by resource or string. onCreateView inflates the layout, fixes the container size and
 * finds the views; initViews then applies the stored texts and message gravity to them. Button
 * visibility is never changed here, and each click runs the single callback and the combined
 * TitleActionListener before dismissing (the negative one only when dismissOnNegative is set).
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import base.BaseFragment;
import com.alredex.audioedittrack.R;

public class TitleDialog extends BaseFragment{

    /**
     * No setter exists for this field, so callers assign it directly.
     */
    public TitlePositiveCallback positiveCallback;
    public TitleNegativeCallback negativeCallback;
    public TitleActionListener actionListener;
    public TextView positiveButton, negativeButton, messageView;

    /**
     * -1 marks an unset resource; the string forms are applied after the resources in initViews,
     * so a string wins when both are set.
     */
    public int positiveTextRes = -1, negativeTextRes = -1, messageTextRes = -1;
    /**
     * messageText has no setter and is assigned directly; positiveText and negativeText ignore
     * null or empty input in their setters.
     */
    public String positiveText, negativeText, messageText;

    public boolean dismissOnNegative = true;
    public int messageGravity = Gravity.CENTER_HORIZONTAL;

    public static TitleDialog newInstance(){
        TitleDialog titleDialog = new TitleDialog();
        Bundle args = new Bundle();
        titleDialog.setArguments(args);
        return titleDialog;
    }

    /**
     * Static accessors read the given dialog's listener fields and are used by the click handlers
     * with TitleDialog.this.
     */
    public static TitleActionListener getActionListener(TitleDialog dialog){
        return dialog.actionListener;
    }

    public static TitleNegativeCallback getNegativeCallback(TitleDialog dialog){
        return dialog.negativeCallback;
    }

    public static TitlePositiveCallback getPositiveCallback(TitleDialog dialog){
        return dialog.positiveCallback;
    }

    public void setActionListener(TitleActionListener listener){
        actionListener = listener;
    }

    /**
     * Gives the inner container fixed size params centered by gravity; if the view has no such
     * container, nothing changes.
     */
    public void setLayoutSize(View view, int width, int height){
        LinearLayout container = view.findViewById(R.id.title_dialog_container);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
        param.gravity = Gravity.CENTER;
        if(container != null){
            container.setLayoutParams(param);
        }
    }

    /**
     * Zero or negative ids are ignored, so this setter cannot reset a resource back to -1; the
     * other resource setters follow the same rule.
     */
    public void setMessageTextRes(int messageTextRes) {
        if(messageTextRes > 0){
            this.messageTextRes  = messageTextRes;
        }
    }

    public void setNegativeText(String negativeText) {
        if(!TextUtils.isEmpty(negativeText)) {
            this.negativeText  = negativeText;
        }
    }

    public void setPositiveText(String positiveText) {
        if(!TextUtils.isEmpty(positiveText)) {
            this.positiveText  = positiveText;
        }
    }

    public void setNegativeTextRes(int negativeTextRes) {
        if(negativeTextRes > 0) {
            this.negativeTextRes  = negativeTextRes;
        }
    }

    public void setPositiveTextRes(int positiveTextRes) {
        if(positiveTextRes > 0) {
            this.positiveTextRes  = positiveTextRes;
        }
    }

    public void setNegativeCallback(TitleNegativeCallback callback){
        negativeCallback = callback;
    }

    public void setDismissOnNegative(boolean dismiss){
        dismissOnNegative = dismiss;
    }

    /**
     * The tag must match dismissDialog, which finds the dialog by it.
     */
    public void showDialog(FragmentManager fragmentManager){
        super.show(fragmentManager, "CommonTitleDialog");
    }

    public void dismissDialog(){
        super.dismissByTag("CommonTitleDialog");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Labels are only replaced, never shown or hidden, so both buttons keep the visibility the
        // layout gives them.
        if(messageTextRes > 0){
            messageView.setText(messageTextRes);
        }
        if(!TextUtils.isEmpty(messageText)){
            messageView.setText(messageText);
        }
        if(positiveTextRes > 0){
            positiveButton.setText(positiveTextRes);
        }
        if(!TextUtils.isEmpty(positiveText)){
            positiveButton.setText(positiveText);
        }
        if(negativeTextRes > 0){
            negativeButton.setText(negativeTextRes);
        }
        if(!TextUtils.isEmpty(negativeText)){
            negativeButton.setText(negativeText);
        }

        messageView.setGravity(messageGravity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_title, container, false);
        // The width is fixed at 810 px and the height follows the content.
        setLayoutSize(view, 810, ViewGroup.LayoutParams.WRAP_CONTENT);
        positiveButton = view.findViewById(R.id.title_positive_button);
        negativeButton = view.findViewById(R.id.title_negative_button);
        // The message text goes into the view with id message_title, so the layout's title view is
        // what carries the message.
        messageView = view.findViewById(R.id.message_title);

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
            public void onClick(View view) {
                // Callbacks run before dismissal, so they execute while the dialog is still
                // showing.
                if(getPositiveCallback(TitleDialog.this) != null){
                    getPositiveCallback(TitleDialog.this).onPositiveClick();
                }
                if(getActionListener(TitleDialog.this) != null){
                    getActionListener(TitleDialog.this).onPositiveClick();
                }
                dismissDialog();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getNegativeCallback(TitleDialog.this) != null){
                    getNegativeCallback(TitleDialog.this).onNegativeClick();
                }
                if(getActionListener(TitleDialog.this) != null){
                    getActionListener(TitleDialog.this).onNegativeClick();
                }
                // When dismissOnNegative is false the dialog stays open after the callbacks and
                // the caller must dismiss it.
                if(dismissOnNegative) dismissDialog();
            }
        });
    }

    public interface TitlePositiveCallback{
        void onPositiveClick();
    }

    public interface TitleNegativeCallback{
        void onNegativeClick();
    }

    public interface TitleActionListener{
        void onPositiveClick();
        void onNegativeClick();

    }
}
