/*
 * Single-method callback interface receiving one Resumen object.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.Resumen;

public interface OnDownloadResumenAsynsEnd {
    void onEnd(Resumen resumen);
}
