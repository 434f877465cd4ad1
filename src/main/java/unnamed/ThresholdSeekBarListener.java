/*
 * Relays each change of the threshold bar to the erase screen's drawing view as the raw progress
 * value, so the bar's range sets the range of thresholds.
 */
package unnamed;

import android.widget.SeekBar;

import fantasy.tajmahalphotoeditor.Activity.EraseActivity;

/** Sets the auto fill's colour threshold from the threshold bar. */
public class ThresholdSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final EraseActivity activity;

    public ThresholdSeekBarListener(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also fires when progress is set from code, since fromUser is not checked.
        activity.drawingView.setThreshold(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
