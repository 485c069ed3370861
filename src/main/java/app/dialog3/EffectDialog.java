/*
 * Lists the effect types as tappable rows and sends each tap either to an immediate choice or to a
 * settings dialog. initViews builds one row per type, tagged with its EffectType, and
 * initListeners then wires every row to pick, so it needs the rows to exist already. pick closes
 * the list, looks up a settings dialog for the type, and either applies the type at once or defers
 * apply to that dialog's confirm callback. apply writes the shared default mode before telling the
 * optional listener.
 */
package app.dialog3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alredex.audioedittrack.R;

import app.config.AudioConfig;
import app.dialog.ActionDialog;
import app.dialog2.VolumeDialog;
import app.effect.EffectType;
import app.seekbar.AmplitudeDialog;
import app.seekbar.DualChannelDialog;
import app.seekbar.DualSeekDialog;
import app.seekbar.FiveSeekDialog;
import app.seekbar.LabeledSeekDialog;
import app.seekbar.PairSeekDialog;
import app.seekbar.QuadSeekDialog;
import app.seekbar.RadioSeekDialog;
import app.seekbar.SingleSeekDialog;
import app.seekbar.TrebleSeekDialog;
import app.seekbar.StepperDialog;
import app.seekbar.ToneSettingsDialog;
import app.seekbar.WaveSettingsDialog;
import base.BaseFragment;

/**
 * Picker of the voice and room effects. An effect with settings first opens its settings dialog;
 * picking one without, or confirming the settings, makes it AudioConfig.defaultMode (what the
 * effect code applies) and hands it to the listener.
 */
public class EffectDialog extends BaseFragment {

    public EffectListener listener;
    public LinearLayout effectList;

    public static EffectDialog newInstance() {
        EffectDialog dialog = new EffectDialog();
        // An empty bundle, so getArguments is non-null even though nothing is passed.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setEffectListener(EffectListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        super.show(fragmentManager, "EffectDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_effect, container, false);
    }

    @Override
    public void findViews(View view) {
        super.findViews(view);
        effectList = view.findViewById(R.id.effect_list);
    }

    /**
     * One row per effect after NON, named by the string array in the enum's order.
     */
    @Override
    public void initViews() {
        super.initViews();
        String[] names = getResources().getStringArray(R.array.effect_names);
        EffectType[] types = EffectType.values();
        // Starting at 1 skips the first constant, so names[i - 1] lines up with types[i]; the
        // array needs at least one entry for each remaining constant.
        for (int i = 1; i < types.length; i++) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_effect, effectList, false);
            row.setText(names[i - 1]);
            // The tag carries the type to the click listener, which reads it back in
            // initListeners.
            row.setTag(types[i]);
            effectList.addView(row);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        for (int i = 0; i < effectList.getChildCount(); i++) {
            effectList.getChildAt(i).setOnClickListener(v -> pick((EffectType) v.getTag()));
        }
    }

    public void pick(EffectType type) {
        ActionDialog settings = settingsDialog(requireContext(), type);
        // The list closes in both branches, before any settings dialog is confirmed.
        dismiss();
        if (settings == null) {
            apply(type);
            return;
        }
        // Here apply runs only from the confirm callback, so the mode stays unchanged until the
        // user confirms.
        settings.setConfirmListener(() -> apply(type));
        // For the filters the flag picks the pair of fields: high pass or low pass.
        settings.setConfirmVisible(type != EffectType.LOWPASS);
    }

    private void apply(EffectType type) {
        AudioConfig.defaultMode = type;
        // AudioConfig.defaultMode is set even when no listener was registered.
        if (listener != null) {
            listener.onEffectSelected(type);
        }
    }

    private static ActionDialog settingsDialog(Context context, EffectType type) {
        // Types missing from this switch, including NON, fall to default and get no settings
        // dialog, so pick applies them at once.
        switch (type) {
            case PITCH:
                return new StepperDialog(context);
            case REVERB:
                return new FiveSeekDialog(context);
            case BASS:
                return new AmplitudeDialog(context);
            case TREBLE:
                return new TrebleSeekDialog(context);
            case TREMOLO:
                return new DualSeekDialog(context);
            case OVERDRIVE:
                return new PairSeekDialog(context);
            case ECHO:
                return new QuadSeekDialog(context);
            case CHORUS:
                return new ToneSettingsDialog(context);
            case DELAY:
                return new SingleSeekDialog(context);
            case PHASER:
                return new RadioSeekDialog(context);
            case FLANGER:
                return new WaveSettingsDialog(context);
            case FADE:
                return new VolumeDialog(context);
            case EQUALIZER:
                return new LabeledSeekDialog(context);
            case HIGHPASS:
            // Both filters share one dialog class and are told apart only by what pick sets on it.
            case LOWPASS:
                return new DualChannelDialog(context);
            default:
                return null;
        }
    }

    public interface EffectListener {
        void onEffectSelected(EffectType type);
    }
}
