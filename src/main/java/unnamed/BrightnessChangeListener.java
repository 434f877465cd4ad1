package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.SeekBar;

import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;

/**
 * The brightness bar: its middle shows the photo as it is, left of it darker and right of it
 * brighter, by as many colour steps as the bar is away from the middle. The photo's colour effect
 * stays on top.
 */
public class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final Edit_Activity activity;

    public BrightnessChangeListener(Edit_Activity edit_Activity) {
        this.activity = edit_Activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float shift = progress - seekBar.getMax() / 2f;
        Bitmap source = activity.processedBitmap;
        Bitmap bright = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, shift, 0, 1, 0, 0, shift, 0, 0, 1, 0, shift, 0, 0, 0, 1, 0}));
        new Canvas(bright).drawBitmap(source, 0, 0, paint);
        activity.editedImage.setImageBitmap(bright);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
