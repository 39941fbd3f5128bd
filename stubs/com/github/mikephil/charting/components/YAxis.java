// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends ComponentBase {

    public enum AxisDependency { LEFT, RIGHT }

    public boolean showOnlyMinMax;
    public float axisMinValue = Float.NaN;
    public YAxisValueFormatter valueFormatter;
    public int labelCount;
    public boolean forceLabels;

    public void setShowOnlyMinMax(boolean enabled) {
        showOnlyMinMax = enabled;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setLabelCount(int count, boolean force) {
        // Stores the count as given; MPAndroidChart v2 clamps it to between 2 and 25.
        labelCount = count;
        forceLabels = force;
    }
}
