package app.task;

/**
 * Work to run in the background; it hands its results on through the given body.
 */
public interface TaskBody<T> {
    void run(AudioTaskBody<T> exec) throws Exception;
}
