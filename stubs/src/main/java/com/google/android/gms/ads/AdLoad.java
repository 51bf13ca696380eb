/*
 * Part of the Google Mobile Ads stand-in: the load of a banner or an interstitial. It answers
 * "no ad" on the main thread to the listener set by then, as the real SDK does when it has no fill.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoad {
    AdListener adListener;

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
