package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the ad stand-in (see AdRequest): holds an ad's listener and answers every load, later
 * on the main thread, with onAdFailedToLoad to the listener set by then.
 */
class NoFill {
    /** The error code that every load reports: the ad service had no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    AdListener listener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
