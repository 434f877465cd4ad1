package com.google.android.gms.ads;

/** Ad SDK stand-in: an ad request, made as new AdRequest.Builder().build(). */
public class AdRequest {

    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
