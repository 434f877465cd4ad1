/*
 * Passes each change of the radius bar straight to the erase screen's drawing view with no
 * scaling, so the bar's range is the range of radii.
 */
package unnamed;

import android.widget.SeekBar;

import fantasy.tajmahalphotoeditor.Activity.EraseActivity;

/** Sets the brush radius from the radius bar. */
public class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final EraseActivity activity;

    public RadiusSeekBarListener(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs when progress is set from code, since fromUser is not checked.
        activity.drawingView.setRadius(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
