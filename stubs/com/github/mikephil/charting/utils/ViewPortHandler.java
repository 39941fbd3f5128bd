// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): the members the app calls.
package com.github.mikephil.charting.utils;

/** The drawing area handed to value formatters; nothing is drawn here, so it holds nothing. */
public class ViewPortHandler {
}
