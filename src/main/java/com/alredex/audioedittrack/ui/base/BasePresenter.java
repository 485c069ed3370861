/*
 * Base presenter that holds the data-access component and the attached view, maps request failures
 * to view messages, and tracks Rx subscriptions. The disposable container is created on the first
 * addDisposable and disposed by detachView, which also clears the view. Login state is derived by
 * decrypting the stored token.
 */
package com.alredex.audioedittrack.ui.base;

import android.text.TextUtils;

import com.alredex.audioedittrack.R;
import mvp.MvpPresenter;
import mvp.MvpView;

import com.alredex.audioedittrack.data.network.exception.ApiError;
import com.mediajni.AudioMixJni;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.di.AppComponent;

import retrofit2.HttpException;

import app.util.AppLogger;
import app.util.RsaUtils;

public class BasePresenter <V extends MvpView> implements MvpPresenter<V> {
    public final AppComponent dataManager;
    public V view;

    @Override
    public boolean isLoggedIn() {
        String token = getDataManager().getToken();
        // An empty or null token skips decryption. Otherwise the token is decrypted with a key
        // from AudioMixJni, and the user counts as logged in only if the result is non-empty.
        if (TextUtils.isEmpty(token)) token = "";
        else token = RsaUtils.decryptRsa(token, AudioMixJni.getInstance().arpkn());
        return (!TextUtils.isEmpty(token));
    }

    /**
     * Null until the first addDisposable call.
     */
    public CompositeDisposable disposables;

    public BasePresenter(AppComponent dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(disposable);
    }

    public AppComponent getDataManager() {
        return dataManager;
    }

    public V getView() {
        return view;
    }


    public void handleError(Throwable error) {
        // ConnectException extends SocketException, so it must be tested before SocketException to
        // get error_network rather than error_socket.
        if (error instanceof ApiError) {
            //Api错误不处理
        } else if (error instanceof HttpException) {
            getView().showErrorMessageRes(R.string.error_http);
            AppLogger.errorWithTag("okhttp", error.getMessage());
        } else if (error instanceof SocketTimeoutException) {
            getView().showErrorMessageRes(R.string.error_timeout);
            AppLogger.errorWithTag("okhttp", error.getMessage());
        } else if (error instanceof ConnectException) {
            getView().showErrorMessageRes(R.string.error_network);
            AppLogger.errorWithTag("okhttp", error.getMessage());
        } else if (error instanceof SocketException) {
            getView().showErrorMessageRes(R.string.error_socket);
            AppLogger.errorWithTag("okhttp", error.getMessage());
        } else if (error instanceof Exception) {
            getView().showErrorMessageRes(R.string.error_network);
            AppLogger.errorWithTag("okhttp", error.getMessage());
        } else {
            getView().showErrorMessageRes(R.string.error_unknown);
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void clearDisposables() {
        // The field is not reset, and a disposed CompositeDisposable disposes anything added later
        // straight away.
        if (disposables != null) disposables.dispose();
    }

    @Override
    public void detachView() {
        this.view = null;
        clearDisposables();
    }


    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("向Presenter请求数据之前，请先调用Presenter的onAttach(MvpView)方法");
        }
    }
}
