/*
 * Carries a write failure from the cut thread to the UI thread, where run hands the owning
 * activity, the message and the exception to the activity's error reporter under the WriteError
 * tag.
 */
package com.alredex.audioedittrack.ui.ringedit;

/**
 * 写入错误回调
 */
public class AudioCutErrorRunnable implements Runnable {
    /**
     * 关联的外部类实例
     */
    public final AudioCutThread cutThread;
    /**
     * 错误消息
     */
    public final CharSequence message;
    /**
     * 错误异常
     */
    public final Exception error;

    public AudioCutErrorRunnable(AudioCutThread cutThread,
                                                               CharSequence message,
                                                               Exception error) {
        this.cutThread = cutThread;
        this.message = message;
        this.error = error;
    }

    @Override
    public void run() {
        // error is null in the no-space case, because AudioCutThread drops the exception there.
        AudioEditActivity.reportError(cutThread.activity, "WriteError", message, error);
    }
}
