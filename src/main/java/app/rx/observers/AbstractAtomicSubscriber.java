package app.rx.observers;

import java.util.concurrent.atomic.AtomicInteger;

import p8.b_2;

public abstract class AbstractAtomicSubscriber<T> extends AtomicInteger implements b_2<T> {
    private static final long serialVersionUID = -1001730202384742097L;

    /**
     * This method is final and always throws, so no subclass can support f.
     */
    @Override
    public final boolean f(T item) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
