// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): the members the app calls.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
