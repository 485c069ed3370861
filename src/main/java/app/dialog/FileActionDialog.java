/*
 * Shows a bottom sheet titled with a file's name. show(path, listener) stores the listener, sets
 * the title and opens the sheet, and onClick handles both items. The constructor pins the window
 * to the bottom at full width, after BaseDialog has already bound the views.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredex.audioedittrack.R;

import java.io.File;

import app.base.BaseDialog;

/**
 * Bottom action sheet for one file. A tap on an item closes the sheet and hands the item's view
 * to the listener; cancel only closes it.
 */
public class FileActionDialog extends BaseDialog implements View.OnClickListener {

    public View.OnClickListener itemListener;
    public TextView titleView;
    public TextView shareItem;
    public TextView cancelItem;

    public FileActionDialog(Context context) {
        super(context, R.style.DialogTheme);
        // window is set by the base constructor, which by this point has already run findViews and
        // bindListeners.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        setCanceledOnTouchOutside(true);
    }

    public void show(String path, View.OnClickListener listener) {
        itemListener = listener;
        // Only the last path segment appears; for example, /sdcard/a/song.mp3 shows as song.mp3.
        titleView.setText(new File(path).getName());
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Each show replaces the listener, so a tap reaches only the most recent caller's
        // listener.
        if (v != cancelItem && itemListener != null) {
            itemListener.onClick(v);
        }
    }

    @Override
    public void findViews() {
        titleView = findViewById(R.id.layer_item_title);
        shareItem = findViewById(R.id.layer_item_share);
        cancelItem = findViewById(R.id.layer_item_cancel);
    }

    @Override
    public void bindListeners() {
        shareItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_file_action;
    }
}
