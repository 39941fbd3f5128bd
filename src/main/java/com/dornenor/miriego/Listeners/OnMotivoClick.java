/*
 * Single-method selection callback receiving one long value, named motivo.
 */
package com.dornenor.miriego.Listeners;

public interface OnMotivoClick {
    void onSelect(long motivo);
}
