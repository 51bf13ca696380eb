/*
 * Stand-in for the ClickDrawableTextView library (not served from a public registry):
 * the sides a drawable of the text view can stand on.
 */
package com.matpag.clickdrawabletextview;

public enum DrawablePosition {
    START, TOP, END, BOTTOM
}
