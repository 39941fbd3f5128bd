/*
 * Single-method callback that receives a boolean success flag when invoked.
 */
package com.dornenor.rgpd.Listeners;

public interface OnAceptarTextosEnd {
    void onEnd(boolean correcto);
}
