/*
 * Single-method callback that receives one message string when invoked.
 */
package com.dornenor.rgpd.Listeners;

public interface OnErrorTextosEnd {
    void onError(String mensaje);
}
