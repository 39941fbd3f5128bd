/*
 * Single-method callback taking a message string, a distinct type from OnErrorTextosEnd.
 */
package com.dornenor.rgpd.Listeners;

public interface OnKOTextosEnd {
    void onKO(String mensaje);
}
