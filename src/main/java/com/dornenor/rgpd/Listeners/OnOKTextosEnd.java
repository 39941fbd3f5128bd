/*
 * Single-method callback with no arguments, signalling completion without any data.
 */
package com.dornenor.rgpd.Listeners;

public interface OnOKTextosEnd {
    void onOK();
}
