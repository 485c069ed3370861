/*
 * Progress listener passed to SoundFile2.load after a cut is written; it returns true from every
 * progress call and false from every buffer call, and ignores both the progress value and the
 * data.
 */
package com.alredex.audioedittrack.ui.ringedit;

import soundfile.SoundFile2;

/**
 * 音频切割文件写入回调
 */
public class AudioCutReloadListener implements SoundFile2.SoundFileProgressListener {
    /**
     * 关联的外部类实例
     */
    public final AudioCutThread cutThread;

    public AudioCutReloadListener(AudioCutThread cutThread) {
        this.cutThread = cutThread;
    }

    @Override
    public boolean onProgress(double progress) {
        return true;
    }

    @Override
    public boolean onBuffer(byte[] data) {
        return false;
    }
}
