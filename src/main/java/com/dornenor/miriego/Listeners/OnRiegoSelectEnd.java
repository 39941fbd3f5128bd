/*
 * Callback receiving a long id plus five int values: hora, dia, mes, anyo, consRiego.
 */
package com.dornenor.miriego.Listeners;

public interface OnRiegoSelectEnd {

    void onEnd(long id, int hora, int dia, int mes, int anyo, int consRiego);
}
