package app.rx.observers;

import h8.l_2;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import m8.d_2;

/**
 * Holds the current k8.b_2 as its atomic value. Once that value is the DISPOSED marker, items and
 * completion are ignored.
 */
public final class LambdaObserver<T> extends AtomicReference<k8.b_2> implements l_2<T>, k8.b_2 {

    private static final long serialVersionUID = -7251123623727029452L;
    public final d_2<? super T> onNextConsumer;
    public final d_2<? super Throwable> onErrorConsumer;

    public final m8.a_2 onCompleteAction;
    public final d_2<? super k8.b_2> onSubscribeConsumer;

    public LambdaObserver(d_2<? super T> onNext,
                          d_2<? super Throwable> onError,
                          m8.a_2 onComplete,
                          d_2<? super k8.b_2> onSubscribe) {

        this.onNextConsumer = onNext;
        this.onErrorConsumer = onError;

        this.onCompleteAction = onComplete;
        this.onSubscribeConsumer = onSubscribe;
    }

    @Override
    public void a(T t) {
        // If onNextConsumer throws, the error goes through e, so onErrorConsumer receives it once.
        if (!isDisposed()) {
            try {
                onNextConsumer.a(t);
            } catch (Throwable e) {
                l8.a_2.b(e);
                get().h();
                e(e);
            }
        }
    }

    public boolean isDisposed() {
        return get() == n8.b_2.DISPOSED;
    }

    @Override
    public void e(Throwable t) {
        if (!isDisposed()) {
            // The observer is marked DISPOSED before the consumer runs. A nested or later e or
            // onComplete then does not run a consumer again.
            lazySet(n8.b_2.DISPOSED);
            try {
                onErrorConsumer.a(t);
            } catch (Throwable ex) {
                l8.a_2.b(ex);
                // CompositeException keeps both the original error and the consumer's own failure.
                z8.a_2.o(new CompositeException(t, ex));
            }
        } else {
            // An error that arrives after termination never reaches onErrorConsumer.
            z8.a_2.o(t);
        }
    }

    @Override
    public void g(k8.b_2 d) {

        if (n8.b_2.d(this, d)) {
            try {
                // onSubscribeConsumer runs only when n8.b_2.d accepts d. Its failure is routed to
                // e.
                onSubscribeConsumer.a(this);
            } catch (Throwable ex) {
                l8.a_2.b(ex);
                d.h();
                e(ex);
            }
        }
    }

    @Override
    public void h() {
        n8.b_2.a(this);
    }

    @Override
    public void onComplete() {

        if (!isDisposed()) {
            // Same ordering as in e. After completion, later errors skip onErrorConsumer.
            lazySet(n8.b_2.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                l8.a_2.b(ex);
                z8.a_2.o(ex);
            }
        }
    }
}
