package com.google.android.gms.ads;

import android.content.Context;

/** Ad SDK stand-in: an adaptive banner size for a width in dp; no banner is ever shown. */
public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
