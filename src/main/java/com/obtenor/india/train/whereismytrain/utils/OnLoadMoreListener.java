/*
 * Declares one no-argument callback, onLoadMore, for implementers to handle.
 */
package com.obtenor.india.train.whereismytrain.utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
