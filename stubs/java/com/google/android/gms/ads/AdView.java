package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner; see AdRequest. A load reports onAdFailedToLoad later
 * on the main thread, to the listener set by then.
 */
public class AdView extends FrameLayout {
    private final NoFill loader = new NoFill();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loader.load();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
