/*
 * Single-method callback interface receiving an ArrayList of Counter objects.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.Counter;

import java.util.ArrayList;

public interface OnDownloadCaudalsAsynsEnd {
    void onEnd(ArrayList<Counter> items);
}
