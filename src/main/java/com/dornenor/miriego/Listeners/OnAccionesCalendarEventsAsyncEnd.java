/*
 * Single-method callback interface receiving an ArrayList of Integer values.
 */
package com.dornenor.miriego.Listeners;

import java.util.ArrayList;

public interface OnAccionesCalendarEventsAsyncEnd {
    void onEnd(ArrayList<Integer> monthDaysCount);
}
