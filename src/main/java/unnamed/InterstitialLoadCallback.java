/*
 * Receives the outcome of an interstitial load for the editor and writes it to the editor's
 * mInterstitialAd field. SaveCompleteRunnable reads that field after a save and shows an ad only
 * when it is non-null.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import fantasy.tajmahalphotoeditor.Activity.Edit_Activity;

/**
 * Keeps the editor's loaded interstitial in mInterstitialAd, or null when none loaded.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Edit_Activity activity;

    public InterstitialLoadCallback(Edit_Activity edit_Activity) {
        this.activity = edit_Activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.mInterstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // On failure the field is set to null, so the next save's follow-up shows no ad.
        activity.mInterstitialAd = null;
    }
}
