/*
 * Stand-in for the ClickDrawableTextView library: an AutoCompleteTextView with a drawable at its
 * end that shows only when asked and reports touches on it, and whose text editing can be switched off.
 */
package com.matpag.clickdrawabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;

public class ClickDrawableAutoCompleteTextView extends AutoCompleteTextView {
    private CsDrawable endDrawable;
    private OnDrawableClickListener onDrawableClickListener;

    public ClickDrawableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEndCsDrawable(CsDrawable csDrawable) {
        endDrawable = csDrawable;
        refreshDrawables();
    }

    public void showEndCsDrawable(boolean show) {
        if (endDrawable != null) {
            endDrawable.visible = show;
            refreshDrawables();
        }
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        onDrawableClickListener = listener;
    }

    /** Lets the text be edited again, taking the focus at once if asked. */
    public void enableFocusOnText(boolean requestFocus) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCursorVisible(true);
        if (requestFocus) {
            requestFocus();
        }
    }

    /** Stops editing until enableFocusOnText; optionally drops the focus and hides the keyboard. */
    public void disableFocusOnText(boolean clearFocus, boolean hideKeyboard) {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCursorVisible(false);
        if (clearFocus) {
            clearFocus();
        }
        if (hideKeyboard) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (endDrawable != null && endDrawable.visible && onDrawableClickListener != null
                && event.getX() >= getWidth() - getPaddingRight() - endDrawable.drawable.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onDrawableClickListener.onClick(this, DrawablePosition.END);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void refreshDrawables() {
        setCompoundDrawablesRelative(null, null,
                endDrawable != null && endDrawable.visible ? endDrawable.drawable : null, null);
    }
}
