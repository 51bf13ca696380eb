/*
 * Stand-in for Google Mobile Ads' banner view. Nothing is fetched or shown: every load answers
 * "no ad" to the listener, so the app keeps its ad bar hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final AdLoad load = new AdLoad();

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        load.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        load.start();
    }
}
