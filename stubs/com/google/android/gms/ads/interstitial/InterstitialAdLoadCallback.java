package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Ad SDK stand-in: told whether an interstitial loaded. */
public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd interstitialAd);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
