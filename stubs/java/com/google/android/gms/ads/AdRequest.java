package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and which needs the ad service:
 * a request carries nothing, and no ad ever fills.
 */
public class AdRequest {
    /** The error code that every load reports: the ad service had no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
