package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's colour effects that are not written out as a matrix in Edit_Activity. Each is put
 * the same way on the preview and on the photo.
 */
public class ColorEffects {

    /** Sepia: every colour becomes a warm brown of its brightness. */
    public static void applyEffect2(ImageView view) {
        Helpers.applyColorMatrix(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0}, view);
    }

    /** Negative: each colour channel becomes 255 less its value. */
    public static void applyEffect4(ImageView view) {
        Helpers.applyColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}, view);
    }

    /** Vivid: the saturation is doubled. */
    public static void applyEffect5(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(2);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
