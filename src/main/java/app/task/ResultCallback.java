/*
 * Each emitted item is routed to onResult; subscription and completion are ignored, so the
 * disposable is never kept.
 */
package app.task;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives a task's results; override onResult.
 */
public abstract class ResultCallback<T> implements Observer<T> {

    public void onResult(T t) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        // An error ends the stream with only this printed trace; onResult is not called.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
