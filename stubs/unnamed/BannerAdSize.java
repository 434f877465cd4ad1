package unnamed;

import android.content.Context;

/** Ad SDK stand-in: the same adaptive banner size as BannerSize, under its other name. */
public class BannerAdSize extends BannerSize {

    public static BannerAdSize adaptiveForWidth(Context context, int widthDp) {
        return new BannerAdSize();
    }
}
