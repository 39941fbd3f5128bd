/*
 * Single-method callback interface receiving an ArrayList of Transductor objects.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.Transductor;

import java.util.ArrayList;

public interface OnDownloadPressuresEnd {
    void onEnd(ArrayList<Transductor> pressures);
}
