// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public boolean drawValueAboveBar = true;
    public boolean drawHighlightArrow;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both flags are only stored here. The library uses them to draw values above the bars and an
     * arrow over a highlighted bar.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawHighlightArrow(boolean enabled) {
        drawHighlightArrow = enabled;
    }
}
