/*
 * Stand-in for the ClickDrawableTextView library: a drawable resource sized in dp, shown or hidden.
 */
package com.matpag.clickdrawabletextview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Builds a mutated resource drawable whose bounds are its dp size times screen density, or its
 * intrinsic size when no size is set, with a starting visibility.
 */
public class CsDrawable {
    final Drawable drawable;
    boolean visible;

    private CsDrawable(Drawable drawable, boolean visible) {
        this.drawable = drawable;
        this.visible = visible;
    }

    public static class Builder {
        private final Context context;
        private final int drawableRes;
        private int widthDp = -1, heightDp = -1;
        private boolean visible = true;

        public Builder(Context context, int drawableRes) {
            this.context = context;
            this.drawableRes = drawableRes;
        }

        public Builder setDrawableDpSize(int widthDp, int heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            return this;
        }

        public Builder setVisibility(boolean visible) {
            this.visible = visible;
            return this;
        }

        public CsDrawable build() {
            Drawable drawable = context.getResources().getDrawable(drawableRes).mutate();
            float density = context.getResources().getDisplayMetrics().density;
            int width = widthDp < 0 ? drawable.getIntrinsicWidth() : Math.round(widthDp * density);
            int height = heightDp < 0 ? drawable.getIntrinsicHeight() : Math.round(heightDp * density);
            drawable.setBounds(0, 0, width, height);
            return new CsDrawable(drawable, visible);
        }
    }
}
