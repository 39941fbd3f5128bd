// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the data sets drawn over them. */
public class ChartData<T extends DataSet<? extends Entry>> {

    public final List<String> xVals;
    public final List<? extends T> dataSets;

    public ChartData(List<String> xVals, List<? extends T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public ChartData() {
        this(new ArrayList<>(), new ArrayList<>());
    }
}
