package app.rx;

import app.util.AppLogger;

import io.reactivex.observers.DisposableObserver;

import mvp.MvpView;

/**
 * Receives one answer of the server for a presenter; each answer goes to onSuccess. Failures are
 * only logged here: the presenters report them to the view themselves.
 */
public abstract class ResponseObserver<T> extends DisposableObserver<T> {
    /** The view the answer is for. */
    public final MvpView view;

    public ResponseObserver(MvpView view) {
        this.view = view;
    }

    public abstract void onSuccess(T response);

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.errorWithTag("ResponseObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
