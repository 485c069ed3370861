/*
 * Writes the chosen frame range of the activity's loaded sound file to path on a background
 * thread, then reloads the written file through SoundFile2. In both outcomes it dismisses the
 * loading indicator from this thread and then posts a result to the activity's UI handler: a
 * success runnable that records the new path, or an error runnable with a message.
 */
package com.alredex.audioedittrack.ui.ringedit;

import com.alredex.audioedittrack.R;
import java.io.File;

import soundfile.SoundFile2;

/**
 * 音频切割线程
 */
public class AudioCutThread extends Thread {
    /**
     * 关联的外部类实例
     */
    public final AudioEditActivity activity;
    /**
     * 本地文件存储路径
     */
    public final String path;
    /**
     * 起始位置
     */
    public final int startFrame;
    /**
     * 结束位置
     */
    public final int endFrame;

    public AudioCutThread(AudioEditActivity activity, String path, int startFrame, int endFrame) {
        this.activity = activity;
        this.path = path;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public void run() {
        File outFile = new File(path);
        try {
            if (AudioEditActivity.isCutFull(activity)) {
                // Both branches pass a frame count, not an end: startFrame 100 and endFrame 250
                // write 150 frames; the full variant also receives endFrame.
                AudioEditActivity.getSoundFile(activity).writeFileFull(outFile, startFrame, endFrame - startFrame, endFrame);
            } else {
                AudioEditActivity.getSoundFile(activity).writeFrames(outFile, startFrame, endFrame - startFrame);
            }
            SoundFile2.load(this.path, new AudioCutReloadListener(this));
        } catch (Exception e) {
            activity.dismissLoading();
            CharSequence errorMessage;
            Exception reportedError;
            // Only an exception whose message is exactly this text gets the no-space string, and
            // then no exception is attached to the report.
            if ("No space left on device".equals(e.getMessage())) {
                errorMessage = activity.getResources().getText(R.string.editor_no_space);
                reportedError = null;
            } else {
                errorMessage = activity.getResources().getText(R.string.editor_write_error);
                reportedError = e;
            }
            AudioEditActivity.getUiHandler(activity).post(new AudioCutErrorRunnable(this, errorMessage, reportedError));
            return;
        }
        activity.dismissLoading();
        AudioEditActivity.getUiHandler(activity).post(new AudioCutSuccessRunnable(this));
    }
}
