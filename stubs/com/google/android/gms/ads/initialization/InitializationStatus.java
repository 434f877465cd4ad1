package com.google.android.gms.ads.initialization;

/** Ad SDK stand-in: the outcome of an initialisation, which holds nothing. */
public class InitializationStatus {
}
