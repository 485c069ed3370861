package app.task;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

/**
 * Turns a TaskBody into an Observable that completes when the body returns.
 */
public class AsyncTaskFactory {

    public static <T> Observable<T> create(TaskBody<T> body) {
        return Observable.create(emitter -> {
            body.run(new AudioTaskBody<>(emitter));
            emitter.onComplete();
        });
    }

    public static <T> Task<T> execute(TaskBody<T> body) {
        return new Task<>(create(body));
    }

    public static class Task<T> {
        public final Observable<T> observable;

        public Task(Observable<T> observable) {
            this.observable = observable;
        }

        /** The task runs on the given scheduler once subscribed. */
        public Observable<T> schedule(Scheduler scheduler) {
            return observable.subscribeOn(scheduler);
        }
    }
}
