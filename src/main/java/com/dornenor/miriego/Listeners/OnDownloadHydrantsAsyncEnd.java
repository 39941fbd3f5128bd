/*
 * Single-method callback interface receiving an ArrayList of Hydrant objects.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.Hydrant;

import java.util.ArrayList;

public interface OnDownloadHydrantsAsyncEnd {
    void onEnd(ArrayList<Hydrant> hydrants);
}
