package com.google.android.gms.ads;

/** Ad SDK stand-in: why an ad did not load, which holds nothing. */
public class LoadAdError {
}
