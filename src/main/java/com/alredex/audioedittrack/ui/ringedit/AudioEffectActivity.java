/*
 * Applies one chosen effect to a single audio file and returns the result to the caller. initViews
 * builds one radio button per EffectType except NON. Tapping a button calls chooseEffect, which
 * keeps that effect as the only entry in effects and swaps in its settings page. The export button
 * calls export, which builds timestamped cache paths and hands a copy of effects to
 * presenter.exportMix. onExportDone then checks the output on the UI thread, sets the result and
 * finishes. outputPath is the state that links export to onExportDone.
 */
package com.alredex.audioedittrack.ui.ringedit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.StoragePaths;
import app.effect.EffectType;
import app.mvp.EditPresenter;
import app.mvp.EditView;
import app.tone.DualSliderFragment;
import app.tone.EmptyFragment;
import app.tone.EnvelopeFragment;
import app.tone.FourSliderFragment;
import app.tone.HighPassFragment;
import app.tone.IntSlidersFragment;
import app.tone.LabeledSliderFragment;
import app.tone.OscillatorFragment;
import app.tone.SingleSliderFragment;
import app.tone.TrebleSliderFragment;
import app.tone.StepperFragment;
import app.tone.ToneSettingsFragment;
import app.tone.TransformFragment;
import app.tone.TwoSliderFragment;
import app.tone.DelaySliderFragment;
import app.util.FileUtils;

/**
 * The effect-adjust screen: the multi-track editor hands it one track; the user picks an effect,
 * sets it on the effect's settings page and exports. The output path goes back under
 * result_effect_adjust_outpath.
 */
public class AudioEffectActivity extends BaseActivity implements EditView {

    /**
     * Assigned by inject in initPresenter; export uses it, and onDestroy detaches it.
     */
    public EditPresenter<EditView> presenter;
    public RadioGroup effectGroup;
    /**
     * Read from the launching Intent in initData; null if the extra is absent.
     */
    public String inputPath;
    /**
     * Set only by export and read by onExportDone, so a result check needs export to have run
     * first.
     */
    public String outputPath;
    /** The chosen effect, or empty while none is chosen. */
    public final List<EffectType> effects = new ArrayList<>();

    /**
     * The outcome comes back to the caller's onActivityResult under requestCode.
     */
    public static void launch(Activity activity, String path, String title, int requestCode) {
        Intent intent = new Intent(activity, AudioEffectActivity.class);
        intent.putExtra("file_path_key", path);
        intent.putExtra("file_name_key", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_audio_effect;
    }

    @Override
    public void initPresenter() {
        getComponent().inject(this);
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.effect_title_text)).setText(getIntent().getStringExtra("file_name_key"));
        effectGroup = findViewById(R.id.effect_group);
        // Named as the editor's effect picker names them: effect_names follows the enum after NON.
        String[] names = getResources().getStringArray(R.array.effect_names);
        // Each constant after NON takes the entry at ordinal minus one. For example, the constant
        // with ordinal 1 is labelled with names[0]. If the array is shorter than the remaining
        // constants, this throws ArrayIndexOutOfBoundsException.
        for (EffectType effect : EffectType.values()) {
            if (effect == EffectType.NON) continue;
            RadioButton button = new RadioButton(this);
            button.setText(names[effect.ordinal() - 1]);
            // The loop variable is effectively final, so each lambda captures its own constant.
            button.setOnClickListener(view -> chooseEffect(effect));
            effectGroup.addView(button);
        }
        findViewById(R.id.effect_export_button).setOnClickListener(view -> export());
    }

    @Override
    public void initData() {
        inputPath = getIntent().getStringExtra("file_path_key");
    }

    /** Makes effect the one to export and shows its settings page. */
    public void chooseEffect(EffectType effect) {
        // Clearing first keeps at most one entry, so choosing another effect replaces the earlier
        // one instead of stacking it.
        effects.clear();
        effects.add(effect);
        // replace removes any page already in the container, so only the latest effect's settings
        // show.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.effect_settings_container, settingsPage(effect)).commit();
    }

    /** The page that sets the AudioConfig fields the effect reads; effects without settings get none. */
    public static Fragment settingsPage(EffectType effect) {
        // HIGHPASS and LOWPASS share HighPassFragment and differ only by its boolean argument. NON
        // and any constant not listed here fall through to EmptyFragment.
        switch (effect) {
            case PITCH: return StepperFragment.newInstance();
            case BASS: return SingleSliderFragment.newInstance();
            case TREBLE: return TrebleSliderFragment.newInstance();
            case TREMOLO: return DualSliderFragment.newInstance();
            case OVERDRIVE: return TwoSliderFragment.newInstance();
            case REVERB: return IntSlidersFragment.newInstance();
            case ECHO: return FourSliderFragment.newInstance();
            case DELAY: return DelaySliderFragment.newInstance();
            case PHASER: return TransformFragment.newInstance();
            case CHORUS: return ToneSettingsFragment.newInstance();
            case FLANGER: return EnvelopeFragment.newInstance();
            case EQUALIZER: return LabeledSliderFragment.newInstance();
            case HIGHPASS: return HighPassFragment.newInstance(true);
            case LOWPASS: return HighPassFragment.newInstance(false);
            case FADE: return OscillatorFragment.newInstance();
            default: return EmptyFragment.newInstance();
        }
    }

    public void export() {
        // Voice and room effects are for members, as in the one-file editor.
        if (StoragePaths.showHints) {
            // Export stops here before any path is built, so outputPath keeps whatever value it
            // had before.
            showInfoRes(R.string.editor_members_only);
            return;
        }
        FileUtils.ensureParentDir(StoragePaths.audioCacheDir);
        // One millisecond stem names all three files. For example, stem T gives T_a.wav and
        // T_b.wav, which are passed to exportMix, and T.wav, the final output.
        String name = StoragePaths.audioCacheDir + "/" + System.currentTimeMillis();
        outputPath = name + ".wav";
        // effects is copied, so a later chooseEffect cannot change what this export receives. With
        // no effect chosen, the copy is empty.
        presenter.exportMix(inputPath, name + "_a.wav", name + "_b.wav", outputPath, true, new ArrayList<>(effects));
    }

    /** Arrives on the presenter's IO thread. */
    @Override
    public void onExportDone() {
        // The file check, result, toast and finish are moved onto the main thread.
        runOnUiThread(() -> {
            File out = new File(outputPath);
            // A missing or empty output counts as failure, because File.length returns 0 for a
            // missing file.
            if (out.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("result_effect_adjust_outpath", outputPath));
            } else {
                setResult(RESULT_CANCELED);
                showToast(R.string.effect_failed);
            }
            finish();
        });
    }

    @Override
    public void onShareReady(String path) {
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy pairs with the attachView in initPresenter.
        presenter.detachView();
        super.onDestroy();
    }
}
