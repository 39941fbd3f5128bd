/*
 * Single-method callback interface with no arguments, signalling completion only.
 */
package com.dornenor.miriego.Listeners;

public interface OnAccionesRiegosAsyncEnd {
    void onEnd();
}
