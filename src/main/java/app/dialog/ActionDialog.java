/*
 * Builds a centered, animated dialog whose body is a subclass-supplied layout placed inside a
 * shared frame with cancel and confirm buttons. During construction the base class calls
 * onPreBind, which inflates the subclass content into the container, then findViews and
 * bindListeners wire the two buttons. Cancel always dismisses; confirm forwards to the registered
 * ActionDialogCallback and dismisses only when one is set.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import com.alredex.audioedittrack.R;

public abstract class ActionDialog extends BaseDialog {
    public FrameLayout contentContainer;
    public ActionDialogCallback confirmListener;
    public TextView cancelButton;
    public TextView confirmButton;

    public ActionDialog(Context context) {
        super(context, R.style.DialogTheme);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The content goes into the container before BaseDialog finds views and installs listeners,
     * so the subclasses' views exist when their hooks run. This runs from the superclass-to-
     * subclass constructor chain. Subclass fields are still unset, so getContentLayoutId must not
     * depend on them.
     */
    @Override
    public void onPreBind() {
        contentContainer = rootView.findViewById(R.id.action_content_container);
        this.addContent(this.getContentLayoutId());
    }

    public void addContent(int layoutId) {
        // Inflating with no parent drops the layout's own root size params, so both dimensions are
        // set to MATCH_PARENT here to fill the container.
        View view = getLayoutInflater().inflate(layoutId, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.contentContainer.addView(view);

    }

    public abstract int getContentLayoutId();

    public void onContentReady() {
    }

    public void findViews() {
        cancelButton = findViewById(R.id.action_cancel_button);
        confirmButton = findViewById(R.id.action_confirm_button);

    }

    @Override
    public void bindListeners() {
        // Calls the base class first so its listeners are kept, then routes each button to its
        // private handler.
        super.bindListeners();
        cancelButton.setOnClickListener((view)-> {
            this.onCancelClicked(view);
        });
        confirmButton.setOnClickListener((view)-> {
            this.onConfirmClicked(view);
        });

    }

    private void onCancelClicked(View view) {
        this.dismiss();
    }

    /**
     * With no listener registered, tapping confirm does nothing and the dialog stays open.
     */
    private void onConfirmClicked(View view) {
        if(confirmListener != null){
            confirmListener.onConfirm();
            this.dismiss();
        }
    }

    public void setBackgroundRes(int resId) {
        rootView.setBackgroundResource(resId);
    }

    /**
     * GONE rather than INVISIBLE frees the button's space; onContentReady then runs after every
     * call, whatever the value.
     */
    public void setConfirmVisible(boolean visible) {
        if(visible){
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        onContentReady();
    }

    public void setConfirmListener(ActionDialogCallback listener) {
        confirmListener = listener;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_action;
    }


    public interface ActionDialogCallback {
         void onConfirm();
        
    }
}
