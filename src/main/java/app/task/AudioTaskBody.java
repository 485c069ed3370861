package app.task;

import io.reactivex.ObservableEmitter;

/**
 * What a running TaskBody emits its results through.
 */
public class AudioTaskBody<T> {
    public final ObservableEmitter<T> emitter;

    public AudioTaskBody(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void emit(T value) {
        emitter.onNext(value);
    }
}
