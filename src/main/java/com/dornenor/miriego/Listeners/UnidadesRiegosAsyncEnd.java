/*
 * Single-method callback interface receiving an ArrayList of UnidadRiego objects.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.UnidadRiego;

import java.util.ArrayList;

public interface UnidadesRiegosAsyncEnd {
    void onEnd(ArrayList<UnidadRiego> unidadRiegos);
}
