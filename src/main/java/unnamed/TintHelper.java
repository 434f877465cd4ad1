package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Colours the crop options' icons and labels with a colour resource.
 */
public class TintHelper {

    public static void tintIcon(Context context, int colorRes, ImageView icon) {
        icon.setColorFilter(context.getResources().getColor(colorRes));
    }

    public static void tintText(Context context, int colorRes, TextView text) {
        text.setTextColor(context.getResources().getColor(colorRes));
    }
}
