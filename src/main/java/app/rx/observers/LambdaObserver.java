package app.rx.observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;


/**
 * Holds the current Disposable as its atomic value. Once that value is the DISPOSED marker, items and
 * completion are ignored.
 */
public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    private static final long serialVersionUID = -7251123623727029452L;
    public final Consumer<? super T> onNextConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;

    public final Action onCompleteAction;
    public final Consumer<? super Disposable> onSubscribeConsumer;

    public LambdaObserver(Consumer<? super T> onNext,
                          Consumer<? super Throwable> onError,
                          Action onComplete,
                          Consumer<? super Disposable> onSubscribe) {

        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;

        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = onSubscribe;
    }

    @Override
    public void onNext(T t) {
        // If onNextConsumer throws, the error goes through onError, so onErrorConsumer receives it once.
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            // The observer is marked DISPOSED before the consumer runs. A nested or later onError or
            // onComplete then does not run a consumer again.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorConsumer.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // CompositeException keeps both the original error and the consumer's own failure.
                RxJavaPlugins.onError(new CompositeException(t, ex));
            }
        } else {
            // An error that arrives after termination never reaches onErrorConsumer.
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

        if (DisposableHelper.setOnce(this, d)) {
            try {
                // onSubscribeConsumer runs only when setOnce accepts d. Its failure is routed to
                // onError.
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void onComplete() {

        if (!isDisposed()) {
            // Same ordering as in onError. After completion, later errors skip onErrorConsumer.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
