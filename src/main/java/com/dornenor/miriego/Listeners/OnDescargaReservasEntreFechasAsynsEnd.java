/*
 * Single-method callback interface receiving an ArrayList of Reserva objects.
 */
package com.dornenor.miriego.Listeners;

import com.dornenor.miriego.model.Reserva;

import java.util.ArrayList;

public interface OnDescargaReservasEntreFechasAsynsEnd {
    void onEnd(ArrayList<Reserva> reservas);
}
