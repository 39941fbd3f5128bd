/*
 * Single-method selection callback receiving one int value.
 */
package com.dornenor.miriego.Listeners;

public interface SelectNumberPickerValueEnd {
    void onSelect(int value);
}
