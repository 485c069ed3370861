/*
 * Wraps an androidx Pool so that acquire falls back to a Factory when the pool is empty and
 * release runs a Resetter before handing the object back. Objects implementing Poolable have their
 * StateVerifier recycled flag cleared on acquire and set on release. Helper methods build these
 * wrappers over SimplePool, including a list pool that clears each list on release.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

    public interface Poolable {
        @NonNull
        StateVerifier getPoolState();
    }

    /**
     * @param <T> The type of object the factory will produce.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * @param <T> The type of object that will be reset before storage.
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    /**
     * Shared by every emptyResetter call; the unchecked cast there holds because reset never
     * touches its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // do nothing
        }
    };
    public static <T extends Poolable> Pool<T> create(Pool<T> pool, Factory<T> factory) {
        return createWithResetter(pool, factory, FactoryPools.<T>emptyResetter());
    }

    public static final class ResettingPool<T> implements Pool<T> {
        public final Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResettingPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Nullable
        @Override
        public T acquire() {
            T result = delegate.acquire();
            // An empty delegate returns null, so a new object is made; the log line runs only when
            // verbose logging is enabled for the FactoryPools tag.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setRecycled(true);
            }
            // The reset and recycled flag happen even if the delegate then refuses the object, for
            // example a full SimplePool, which returns false.
            resetter.reset(instance);
            return delegate.release(instance);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> emptyResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static <T> Pool<T> createWithResetter(Pool<T> pool, Factory<T> factory,
                                                 Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    private static final String TAG = "FactoryPools";
    @NonNull
    public static <T extends Poolable> Pool<T> createSized(int size, @NonNull Factory<T> factory) {
        return FactoryPools.create(new SimplePool<T>(size), factory);
    }

    @NonNull
    public static <T> Pool<List<T>> createList() {
        // Holds at most 20 idle lists; further releases return false and those lists are not kept.
        return createListSized(20);
    }

    @NonNull
    public static <T> Pool<List<T>> createListSized(int size) {
        return FactoryPools.createWithResetter(
                new SimplePool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        // Clearing on release means an acquired list is always empty, whether new
                        // or reused.
                        object.clear();
                    }
                }
        );
    }
}
