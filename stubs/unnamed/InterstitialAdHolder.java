package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Ad SDK stand-in for an interstitial ad: no ad ever loads, so every load reports a failure to its
 * callback, and show does nothing.
 */
public class InterstitialAdHolder {

    public static void load(Context context, String adUnitId, AdRequestInfo request, LoadCallback callback) {
        callback.onAdFailedToLoad("The ad stand-in serves no ads");
    }

    public void show(Activity activity) {
    }

    /** Told whether an interstitial loaded. */
    public abstract static class LoadCallback {
        public abstract void onAdLoaded(InterstitialAdHolder interstitialAd);

        public abstract void onAdFailedToLoad(String error);
    }
}
