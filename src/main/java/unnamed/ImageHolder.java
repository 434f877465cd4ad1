package unnamed;

import android.graphics.Bitmap;

/**
 * Carries the cropped picture from CropActivity to FreeCropActivity.
 */
public class ImageHolder {
    public static Bitmap bitmap;
}
