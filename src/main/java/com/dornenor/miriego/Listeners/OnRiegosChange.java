/*
 * Single-method change callback receiving one int, named cantidad.
 */
package com.dornenor.miriego.Listeners;

public interface OnRiegosChange {
    void onChange(int cantidad);
}
