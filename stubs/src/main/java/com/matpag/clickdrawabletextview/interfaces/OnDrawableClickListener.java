/*
 * Stand-in for the ClickDrawableTextView library: told when a shown drawable is touched.
 */
package com.matpag.clickdrawabletextview.interfaces;

import android.view.View;

import com.matpag.clickdrawabletextview.DrawablePosition;

public interface OnDrawableClickListener {
    void onClick(View view, DrawablePosition target);
}
