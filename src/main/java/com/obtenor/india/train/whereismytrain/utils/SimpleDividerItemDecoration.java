/*
 * Draws a gray line of stroke width 1 along the bottom edge of each row the RecyclerView currently
 * shows, running from the list's left padding to its width minus its right padding; the paint is
 * set up once in the constructor and reused on every draw.
 */
package com.obtenor.india.train.whereismytrain.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtenor.india.train.whereismytrain.R;

/**
 * Draws a thin line under each row of a list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        mPaint.setColor(context.getResources().getColor(R.color.gray));
        mPaint.setStrokeWidth(1);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so rows scrolled off screen get no line; onDrawOver
        // runs after the rows are drawn, so the line lies on top of them.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float bottom = child.getBottom();
            c.drawLine(left, bottom, right, bottom, mPaint);
        }
    }
}
