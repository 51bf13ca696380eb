package com.obtenor.india.train.whereismytrain.activity;

import android.content.Context;
import android.os.Handler;

/**
 * Banner listener of every screen: when the banner loads it sends message 121, on which the
 * screen shows its ad bar. The other callbacks stay ignored, as in ToastAdListener.
 */
public class BannerAdListner extends ToastAdListener {
    private Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        handler.sendEmptyMessage(121);
    }
}
