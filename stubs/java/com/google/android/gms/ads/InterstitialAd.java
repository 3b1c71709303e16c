package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial; see AdRequest. A load reports onAdFailedToLoad
 * later on the main thread, to the listener set by then, so it is never loaded and show() has
 * nothing to show.
 */
public class InterstitialAd {
    private final NoFill loader = new NoFill();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loader.load();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
