package com.dornenor.miriego.model;

import java.io.Serializable;

/**
 * One hourly amount (water consumed, or rain of a station) at fecha, "dd/MM/yyyy HH:mm".
 */
public class Reserva implements Serializable {

    private String fecha;
    /**
     * Holds the amount for either use, water consumed or rain.
     */
    private int consumo;

    public String getFecha() {
        return fecha;
    }

    public int getConsumo() {
        return consumo;
    }
}
