/*
 * Shows a centered dialog with one integer seek bar and a label, and reports the value as it is
 * dragged. It reports the value once more on confirm and then dismisses. showWithValue sets the
 * listener, value, label and bar before showing. The seek bar handler keeps the value field
 * current for confirm.
 */
package app.dialog3;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.repo.BubbleSeekBar;

import app.util.DensityUtil;

import app.base.BaseDialog;

public class ValueSeekDialog extends BaseDialog implements View.OnClickListener {

    public SeekValueChangeListener listener;

    public TextView valueLabel;
    public BubbleSeekBar seekBar;
    public TextView confirmButton;

    public int value;

    public ValueSeekDialog(Context context) {
        super(context, R.style.DialogTheme);

        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        // The 49 dp side padding on the decor view narrows the full-width window, and the height
        // is fixed at 180 dp rather than wrapping the content.
        window.getDecorView().setPadding(DensityUtil.dpToPx(49.0F), 0, DensityUtil.dpToPx(49.0F), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(180.0F));
    }

    public void showWithValue(int progress, SeekValueChangeListener listener) {
        this.listener = listener;
        this.value = progress;

        String res = "";

        // Pads to two digits, so 7 shows as "07" and 42 as "42".
        if (value < 10) {
            res = "0" + value;
        } else {
            res = value + "";
        }

        valueLabel.setText(String.format(context.getString(R.string.track_volume_value), res));

        seekBar.setProgress(value);

        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmButton:
                // Confirm sends the last value again, even though drags have already reported it.
                if (listener != null) {
                    listener.onValueChange(value);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        confirmButton.setOnClickListener(this);
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The field follows every change, but the listener call and the label update
                // happen only for user drags with a listener set. With no listener, the label
                // keeps its shown value while the bar moves.
                value = progress;
                if (listener != null && fromUser) {
                    listener.onValueChange(value);
                    String res = "";

                    if (value < 10) {
                        res = "0" + value;
                    } else {
                        res = value + "";
                    }

                    valueLabel.setText(String.format(context.getString(R.string.track_volume_value), res));
                }
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        valueLabel = findViewById(R.id.valueLabel);
        seekBar = findViewById(R.id.seekBar);
        confirmButton = findViewById(R.id.confirmButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_value_seek;
    }

    public interface SeekValueChangeListener {
        void onValueChange(int value);
    }
}
