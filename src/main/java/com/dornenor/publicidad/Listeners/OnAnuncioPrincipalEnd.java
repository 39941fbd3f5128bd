package com.dornenor.publicidad.Listeners;

/**
 * Callback with the start ad's image URL, or null, and a flag set when the server answers 401.
 */
public interface OnAnuncioPrincipalEnd {
    void onEnd(String datos, boolean mensajeAutorizacion);
}
