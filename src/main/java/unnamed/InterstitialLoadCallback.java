package unnamed;

import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;

/**
 * Keeps the editor's loaded interstitial in mInterstitialAd, or null when none loaded.
 */
public class InterstitialLoadCallback extends InterstitialAdHolder.LoadCallback {
    public final Edit_Activity activity;

    public InterstitialLoadCallback(Edit_Activity edit_Activity) {
        this.activity = edit_Activity;
    }

    @Override
    public void onAdLoaded(InterstitialAdHolder interstitialAd) {
        activity.mInterstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        activity.mInterstitialAd = null;
    }
}
