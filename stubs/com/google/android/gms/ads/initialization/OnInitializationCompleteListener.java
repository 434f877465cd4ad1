package com.google.android.gms.ads.initialization;

/** Ad SDK stand-in: told when MobileAds.initialize is done. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
