// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): the members the app calls.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    public int labelsToSkip;

    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }
}
