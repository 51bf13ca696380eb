/*
 * Ad listener whose load, failure, open, close and leave-application callbacks all have empty
 * bodies, so attaching it reacts to no ad event; the constructor only stores the given Context.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        mContext=context;
    }

    @Override
    public void onAdLoaded() {
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {
    }

}
