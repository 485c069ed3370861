/*
 * Base screen that sets the content view, builds the presenter injection component, and then calls
 * the subclass hooks initPresenter, initViews and initData in that order. It wraps the base
 * context so the saved language and the app theme apply. It gives presenters, through MvpView,
 * toasts and two tracked dialogs: loadingDialog for plain or message loading, and progressDialog
 * for percent progress. Each show method cancels the tracked dialog before replacing its
 * reference.
 */
package com.alredex.audioedittrack.ui.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.alredex.audioedittrack.AudioApplication;

import com.alredex.audioedittrack.R;
import component.DaggerPresenterRegistry;
import app.di.PresenterRegistry;

import app.di.ActivityModule;

import mvp.LocaleContextWrapper;
import mvp.MvpView;

import app.util.DialogUtils;
import util.KeyboardUtils;
import app.util.LocaleHelper;
import util.ToastUtils;

import widget.PercentProgressDialog;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Built in onCreate after setContentView and before initPresenter, so it is null until then
     * and ready for subclasses that inject presenters in initPresenter.
     */
    public PresenterRegistry component;

    public PresenterRegistry getComponent() {
        return component;
    }

    public ProgressDialog loadingDialog;
    public PercentProgressDialog progressDialog;

    public static void showToastRes(int msgId) {
        ToastUtils.showToast(msgId);
    }

    @Override
    public void showToastOnUiThread(int msgId) {
        // Nothing is posted once the activity is finishing; runOnUiThread lets callers on
        // background threads use this.
        if (!isFinishing()) {
            runOnUiThread(() -> showToastRes(msgId));
        }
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
    public void showProgressDialog(int msgId) {
        // The new dialog is stored in loadingDialog, so dismissLoading closes it, not
        // hideProgressDialog.
        dismissLoading();
        loadingDialog = DialogUtils.showMessageLoadingDialog(this, msgId);
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void updateProgress(int percent) {
        // Percent updates are dropped when no percent dialog is showing, for example before
        // showLoadingRes or after hideProgressDialog.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.setProgressPercent(percent);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


    @Override
    public void showLoading() {
        dismissLoading();
        loadingDialog = DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void dismissDialog() {
        // Neither loadingDialog nor progressDialog is cleared here; their references stay as they
        // are.
        DialogUtils.dismissDialog(this, null);
    }

    @Override
    public void showLoadingRes(int msgId) {
        // The loading dialog is closed too, so only the new percent dialog is on screen.
        dismissLoading();
        // An earlier percent dialog is closed before its reference is overwritten.
        hideProgressDialog();
        progressDialog = DialogUtils.showProgressDialog(this, msgId);
    }

    @Override
    public void showToastText(String text) {
        ToastUtils.showToastText(text);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPermission(String permission) {
        // 如果当前SDK小于 23 则直接返回 true
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(String[] permissions, int requestCode) {
        // Below API 23 nothing is requested, so no permission result callback follows; callers can
        // check hasPermission first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    public void hideKeyboard() {
        // The keyboard helper is only called when some view holds focus.
        if (getCurrentFocus() != null) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The configuration is captured from the locale-wrapped context, so it already carries the
        // saved language.
        Context localeContext = LocaleContextWrapper.wrap(newBase, LocaleHelper.getLanguage());
        final Configuration originalConfiguration = localeContext.getResources().getConfiguration();
        // Keeps the locale-adjusted configuration when an override configuration is applied
        super.attachBaseContext(new ContextThemeWrapper(localeContext, R.style.AppTheme) {
            @Override
            public void applyOverrideConfiguration(Configuration newConfiguration) {
                // setTo copies every field of the captured configuration into the incoming one,
                // which discards the override's own values; a null override is passed on
                // untouched.
                if (newConfiguration != null) {
                    newConfiguration.setTo(originalConfiguration);
                }
                super.applyOverrideConfiguration(newConfiguration);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run, so initViews can look up views.
        setContentView(getLayoutResId());
        component = DaggerPresenterRegistry.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(((AudioApplication) getApplication()).getAppComponent())
                .build();
        // The presenter is created first so that initViews and initData can use it.
        initPresenter();
        initViews();
        initData();
    }

    public abstract void initData();

    public abstract void initViews();

    public abstract void initPresenter();

    public abstract int getLayoutResId();

    // Optional hooks for subclasses
    public void onRefresh() {
    }

    public void onMessage(String message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
