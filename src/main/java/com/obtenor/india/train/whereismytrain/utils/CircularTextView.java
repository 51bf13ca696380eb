/*
 * draw paints two concentric circles before the text: the full circle in the stroke color, then a
 * smaller one in the solid color, which leaves a ring strokeWidth wide. Each setter stores its
 * value and calls invalidate, so the next draw uses it.
 */
package com.obtenor.india.train.whereismytrain.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn on a filled circle with a ring, used for the run-day dots of a train row.
 */
public class CircularTextView extends TextView {
    private float strokeWidth;
    /**
     * Both colors start at 0, which is transparent, so no circle shows until the setters are
     * called.
     */
    private int strokeColor, solidColor;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half the shorter side; for a 40 by 30 view the radius is 15, so the circle fits both
        // ways.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(strokeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(solidColor);
        // With radius 15 and a 2 px stroke, the inner disk is 13 px, leaving a 2 px ring.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, paint);
        // Called last so the text is drawn on top of the circles.
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels; 2 dp at density 1.5 gives 3 px.
        strokeWidth = dp * getContext().getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }
}
