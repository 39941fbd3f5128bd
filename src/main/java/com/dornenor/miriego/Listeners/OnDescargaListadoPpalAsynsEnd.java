/*
 * Single-method callback interface receiving an ArrayList of ItemIrrigationParent objects.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.ItemIrrigationParent;

import java.util.ArrayList;

public interface OnDescargaListadoPpalAsynsEnd {
    void onEnd(ArrayList<ItemIrrigationParent> items);
}
