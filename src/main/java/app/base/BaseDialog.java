package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import app.di.PresenterRegistry;

import com.alredex.audioedittrack.ui.base.BaseActivity;

import mvp.MvpView;

import util.ToastUtils;

/**
 * Base of the app's own dialogs. The constructor inflates getLayoutId() into rootView, makes it
 * the content, then finds views, fills content and installs listeners, so a dialog's views are
 * ready as soon as it is created. Subclasses install their listeners in whichever of the three
 * listener hooks they override. Loading and progress requests go to the host screen, messages
 * are toasts.
 */
public abstract class BaseDialog extends Dialog implements MvpView {

    public Context context;
    public Window window;
    public View rootView;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        window = getWindow();
        rootView = getLayoutInflater().inflate(getLayoutId(), null);
        onPreBind();
        setContentView(rootView);
        findViews();
        fillContent();
        bindListeners();
        setListeners();
        initListeners();
    }

    public abstract int getLayoutId();

    /**
     * Runs before rootView becomes the content.
     */
    public void onPreBind() {
    }

    public void findViews() {
    }

    public void fillContent() {
    }

    public void bindListeners() {
    }

    public void setListeners() {
    }

    public void initListeners() {
    }

    /**
     * Runs each time show() attaches the dialog's window; dialogs with a presenter ask the host
     * screen's registry for it here.
     */
    public void onAttach() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    /** The host screen's presenter registry; null when the host is no BaseActivity. */
    public PresenterRegistry getPresenterRegistry() {
        Activity activity = getHostActivity();
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getComponent() : null;
    }

    public Activity getHostActivity() {
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        return base instanceof Activity ? (Activity) base : null;
    }

    public void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    private MvpView getHostView() {
        Activity activity = getHostActivity();
        return activity instanceof MvpView ? (MvpView) activity : null;
    }

    @Override
    public void showToastOnUiThread(int msgId) {
        runOnUiThread(() -> ToastUtils.showToast(msgId));
    }

    @Override
    public void showErrorRes(int errorId) {
        ToastUtils.showToast(errorId);
    }

    @Override
    public void showInfoRes(int msgId) {
        ToastUtils.showInfo(msgId);
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToastText(error);
    }

    @Override
    public void showErrorMessageRes(int msgId) {
        ToastUtils.showToast(msgId);
    }

    @Override
    public void showToastText(String text) {
        ToastUtils.showToastText(text);
    }

    public void showText(String text) {
        showToastText(text);
    }

    @Override
    public void showProgressDialog(int msgId) {
        MvpView host = getHostView();
        if (host != null) host.showProgressDialog(msgId);
    }

    @Override
    public void hideProgressDialog() {
        MvpView host = getHostView();
        if (host != null) host.hideProgressDialog();
    }

    @Override
    public void updateProgress(int percent) {
        MvpView host = getHostView();
        if (host != null) host.updateProgress(percent);
    }

    @Override
    public void dismissLoading() {
        MvpView host = getHostView();
        if (host != null) host.dismissLoading();
    }

    @Override
    public void showLoading() {
        MvpView host = getHostView();
        if (host != null) host.showLoading();
    }

    @Override
    public void dismissDialog() {
        MvpView host = getHostView();
        if (host != null) host.dismissDialog();
    }

    @Override
    public void showLoadingRes(int msgId) {
        MvpView host = getHostView();
        if (host != null) host.showLoadingRes(msgId);
    }
}
