package unnamed;

import android.graphics.Bitmap;

/**
 * Pictures shared between the screens: sourceBitmap is the picture the editor opens on,
 * savedBitmap and savedPath are the last saved picture and its file.
 */
public class EditorData {
    public static Bitmap sourceBitmap;
    public static Bitmap savedBitmap;
    public static String savedPath;
}
