/*
 * Callback given the IrrigationChildv2 list; DownloadRiegosHidranteAsincrona passes an empty list
 * on failure.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.IrrigationChildv2;

import java.util.ArrayList;

public interface OnDescargaRiegosHidranteAsincronaEnd {
    void onEnd(ArrayList<IrrigationChildv2> list);
}
