package listeners;

import android.widget.SeekBar;

/**
 * A SeekBar listener whose callbacks do nothing, so callers override only the ones they need.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
