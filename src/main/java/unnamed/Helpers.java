package unnamed;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Small helpers of the editor.
 */
public class Helpers {

    /**
     * Puts a 4x5 colour matrix, in row-major order, on the view. Only the first 20 values are
     * read, so a longer array works too.
     */
    public static void applyColorMatrix(float[] matrix, ImageView view) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void addOverlay(int thumbRes, int backgroundRes, ArrayList<OverlayItem> list) {
        list.add(new OverlayItem(thumbRes, backgroundRes));
    }
}
