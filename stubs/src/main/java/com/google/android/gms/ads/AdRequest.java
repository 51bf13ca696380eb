/*
 * Stand-in for Google Mobile Ads' AdRequest: an empty request, built as the app builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a stand-in load reports: there is no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
