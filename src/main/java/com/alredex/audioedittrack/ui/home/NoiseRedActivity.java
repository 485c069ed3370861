/*
 * Runs noise reduction on one audio file and returns the result to the activity that started it.
 * start passes the path and title as extras, and initData keeps the path. The start button opens a
 * FrequencyDialog whose confirm calls reduceNoise. The presenter then writes a fresh WAV in the
 * audio cache and reports through showProcessing and onProcessed. onProcessed decides success by
 * the output file's size and closes the screen.
 */
package com.alredex.audioedittrack.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;

import java.io.File;

import app.config.StoragePaths;
import app.dialog2.FrequencyDialog;
import app.util.FileUtils;
import app.view.AudioEffectPresenterApi;
import app.view.AudioEffectView;

/**
 * The noise-reduction screen: the multi-track editor hands it one track; the user sets the noise
 * reduction in the FrequencyDialog and confirms. The output path goes back under
 * result_noisered_audio_outpath.
 */
public class NoiseRedActivity extends BaseActivity implements AudioEffectView {

    public AudioEffectPresenterApi<AudioEffectView> presenter;
    public String inputPath;

    /**
     * The caller gets the outcome in onActivityResult under this requestCode; file_path_key and
     * file_name_key are the extras that initData and initViews read back.
     */
    public static void start(Activity activity, String path, String title, int requestCode) {
        Intent intent = new Intent(activity, NoiseRedActivity.class);
        intent.putExtra("file_path_key", path);
        intent.putExtra("file_name_key", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_noise_red;
    }

    @Override
    public void initPresenter() {
        // presenter is assigned nowhere else in this class, so inject must run before attachView
        // uses it.
        getComponent().inject(this);
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.noise_red_title_text)).setText(getIntent().getStringExtra("file_name_key"));
        findViewById(R.id.noise_red_start_button).setOnClickListener(view -> {
            // A new dialog is built on every tap. Nothing is processed until the user confirms.
            FrequencyDialog settings = new FrequencyDialog(this);
            settings.setConfirmListener(() -> reduceNoise());
            settings.setConfirmVisible(true);
        });
    }

    public void reduceNoise() {
        // ensureParentDir is called on the cache directory before anything is written under it.
        // The name comes from System.currentTimeMillis, so runs in different milliseconds get
        // different files.
        FileUtils.ensureParentDir(StoragePaths.audioCacheDir);
        presenter.noiseReduce(inputPath, StoragePaths.audioCacheDir + "/" + System.currentTimeMillis() + ".wav");
    }

    @Override
    public void initData() {
        // reduceNoise uses whatever path the launching Intent carried; it is null if the extra is
        // absent.
        inputPath = getIntent().getStringExtra("file_path_key");
    }

    @Override
    public void showProcessing(int msgId) {
        showProgressDialog(msgId);
    }

    @Override
    public void onProcessed(String path) {
        // File.length is 0 for a file that doesn't exist, so a missing output ends as
        // RESULT_CANCELED just like an empty one.
        if (new File(path).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("result_noisered_audio_outpath", path));
        } else {
            setResult(RESULT_CANCELED);
            showToast(R.string.effect_failed);
        }
        // Runs in both branches, so the screen closes after every processing result.
        finish();
    }

    @Override
    public void showTip(int msgId) {
        showInfoRes(msgId);
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy pairs with the attachView in initPresenter.
        presenter.detachView();
        super.onDestroy();
    }
}
