/*
 * Builds and shows the app's dialogs: an update prompt that opens a link, a non-cancelable
 * download notice, blocking loading spinners with or without a label, a percent progress dialog
 * and a short message dialog. The MessageDialog ones go through the activity's support fragment
 * manager. The others are returned already showing, so the caller keeps the reference and later
 * passes it to dismissDialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;

import app.config.StoragePaths;
import app.dialog.MessageDialog;
import widget.PercentProgressDialog;
import widget.ToastDialog;

public class DialogUtils {
  /**
   * 显示更新对话框
   */
  public static void showUpdateDialog(final BaseActivity activity,
      final boolean isForceUpdate,
      String updateMessage,
      final String url,
      String updateVersion) {
    MessageDialog updateDialog = MessageDialog.newInstance();
    // The version string fills the placeholder in the title resource, so the title shows the
    // offered version.
    String format = String.format(activity.getString(R.string.m7_update_version), updateVersion);
    updateDialog.setTitleText(format);
    updateDialog.setNegativeTextRes(R.string.m7_update);
    updateDialog.setDismissOnNegative(false);
    // A forced update cannot be cancelled and gets no close button, which leaves the update action
    // as the only choice. Otherwise the dialog is cancelable and a close button is added.
    if (isForceUpdate) {
      updateDialog.setCancelable(false);
    } else {
      updateDialog.setCancelable(true);
      updateDialog.setPositiveTextRes(R.string.m7_dialog_close);
    }
    updateDialog.setMessageText(updateMessage);
    updateDialog.setActionListener(new MessageDialog.MessageActionListener() {
      @Override
      public void onPositiveClick() {
      }

      @Override
      public void onNegativeClick() {
        // Tapping update parses the URL and starts an ACTION_VIEW intent for it from the activity.
        Intent action = new Intent();
        action.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        action.setData(uri);
        activity.startActivity(action);
      }
    });
    updateDialog.showDialog(activity.getSupportFragmentManager());
  }

  public static void showDownloadDialog(BaseActivity activity, Message message) {
    MessageDialog downloadDialog = MessageDialog.newInstance();
    downloadDialog.setTitleTextRes(R.string.m7_download_title);
    // StoragePaths.channelCount is inserted twice, filling both placeholders in the message
    // resource.
    String format = String.format(activity.getString(R.string.m7_download_message),
        String.valueOf(StoragePaths.channelCount), String.valueOf(StoragePaths.channelCount));
    downloadDialog.setMessageText(format);
    downloadDialog.setCancelable(false);
    downloadDialog.setPositiveTextRes(R.string.m7_dialog_cancel);
    downloadDialog.showDialog(activity.getSupportFragmentManager());
  }

  /**
   * 开始加载
   */
  public static ProgressDialog createLoadingDialog(Context context) {
    ProgressDialog loadingDialog = new ProgressDialog(context);
    // show() comes first because ProgressDialog builds its default layout when it is first shown.
    // The later setContentView replaces that layout, whereas content set before show() would be
    // overwritten.
    loadingDialog.show();
    Window window = loadingDialog.getWindow();
    if (window != null) {
      // ensure the background is transparent
      loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    loadingDialog.setContentView(R.layout.m7_loading_detial);
    loadingDialog.setIndeterminate(true);
    // 禁用回退键
    loadingDialog.setCancelable(false);
    loadingDialog.setCanceledOnTouchOutside(false);
    return loadingDialog;
  }

  /**
   * 显示等待
   *
   * @param string 提示文本
   */
  public static ProgressDialog createProgressDialog(Context context, @StringRes int string) {
    ProgressDialog loadingDialog = new ProgressDialog(context);
    loadingDialog.show();
    Window window = loadingDialog.getWindow();
    if (null != window) {
      // Sets a rounded background and a fixed 131 by 131 dp square window, but only when the
      // window exists.
      loadingDialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.bg_round_10));
      window.setLayout(DensityUtil.dpToPx(131.0F), DensityUtil.dpToPx(131.0F));
    }
    // The view is inflated with no parent so it can be passed to setContentView. The layout must
    // contain tv_loading, or the setText below throws NullPointerException.
    View inflate = LayoutInflater.from(context).inflate(R.layout.m7_loading_detial, null);
    TextView tvDialog = inflate.findViewById(R.id.tv_loading);
    tvDialog.setText(string);
    loadingDialog.setContentView(inflate);
    loadingDialog.setIndeterminate(true);
    // 禁用回退键
    loadingDialog.setCancelable(false);
    loadingDialog.setCanceledOnTouchOutside(false);
    return loadingDialog;
  }

  public static ProgressDialog showLoadingDialog(Activity activity) {
    return createLoadingDialog(activity);
  }

  public static ProgressDialog showMessageLoadingDialog(Activity activity, @StringRes int string) {
    return createProgressDialog(activity, string);
  }

  /**
   * A non-cancelable dialog whose bar and label show the percent passed to setProgressPercent.
   */
  public static PercentProgressDialog showProgressDialog(Activity activity, @StringRes int string) {
    PercentProgressDialog progressDialog = new PercentProgressDialog(activity);
    // The message is set before show(). Back presses and outside touches are disabled, so the
    // caller must dismiss the dialog in code.
    progressDialog.setMessage(activity.getString(string));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
    return progressDialog;
  }

  /**
   * Closes the given dialog if it is showing; null is ignored.
   */
  public static void dismissDialog(Activity activity, Dialog dialog) {
    // Skips dismissal while the activity is finishing or when the dialog is not showing. The
    // activity must be non-null whenever a showing dialog is passed.
    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
      dialog.dismiss();
    }
  }

  /**
   * 弹出消息
   */
  public static ToastDialog showToastDialog(Context context, @StringRes int string) {
    ToastDialog toastDialog = new ToastDialog(context);
    // Resolves the string resource through the context before showing, and returns the dialog so
    // the caller can dismiss it.
    toastDialog.setMessage(context.getResources().getString(string));
    toastDialog.show();
    return toastDialog;
  }
}
