package unnamed;

import android.widget.SeekBar;

import fantasy.tajmahalphotoeditor.Activity.EraseActivity;

/** Sets the drawing offset from either offset bar, whose progress is the offset shifted by 300. */
public class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final EraseActivity activity;

    public OffsetSeekBarListener(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.drawingView.setOffset(progress - 300);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
