package com.dornenor.publicidad.Listeners;

/**
 * Callback with the raw data string and a flag saying whether the load succeeded.
 */
public interface OnAnuncioPrincipalEnd {
    void onEnd(String datos, boolean correcto);
}
