package unnamed;

import android.content.Context;

/** Ad SDK stand-in: an adaptive banner size for a width in dp; no banner is ever shown. */
public class BannerSize {

    public static BannerSize forWidth(Context context, int widthDp) {
        return new BannerSize();
    }
}
