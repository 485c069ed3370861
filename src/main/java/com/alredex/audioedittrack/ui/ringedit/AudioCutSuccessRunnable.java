package com.alredex.audioedittrack.ui.ringedit;

/**
 * 写入文件成功回调
 */
public class AudioCutSuccessRunnable implements Runnable {

    public final AudioCutThread cutThread;

    public AudioCutSuccessRunnable(AudioCutThread cutThread) {
        this.cutThread = cutThread;
    }

    @Override
    public void run() {
        // Entries after the current file are dropped before the new path is appended. Example:
        // history [a, b, c] with current a gives index 1, leaving [a], then [a, d].
        int index = AudioEditActivity.getHistory(cutThread.activity).indexOf(AudioEditActivity.getFilePath(cutThread.activity)) + 1;
        if (index > -1 && index < AudioEditActivity.getHistory(cutThread.activity).size()) {
            AudioEditActivity.getHistory(cutThread.activity).subList(index, AudioEditActivity.getHistory(cutThread.activity).size()).clear();
        }
        // The new path must be current before it is added and the file reloaded.
        AudioEditActivity.setFilePath(cutThread.activity, cutThread.path);
        AudioEditActivity.getHistory(cutThread.activity).add(AudioEditActivity.getFilePath(cutThread.activity));
        AudioEditActivity.refreshViews(cutThread.activity);
        AudioEditActivity.loadFile(cutThread.activity);
    }
}
