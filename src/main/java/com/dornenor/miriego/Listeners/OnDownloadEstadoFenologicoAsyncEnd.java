/*
 * Single-method callback interface receiving an ArrayList of ItemEstadoFenologico objects.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.ItemEstadoFenologico;

import java.util.ArrayList;

public interface OnDownloadEstadoFenologicoAsyncEnd {
    void onEnd(ArrayList<ItemEstadoFenologico> items);
}
