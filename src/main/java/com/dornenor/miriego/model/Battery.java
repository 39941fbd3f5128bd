/*
 * An immutable value set once in the constructor; fecha stays text and valor a float, and nothing
 * is parsed here.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

/**
 * One battery voltage reading at fecha, "dd/MM/yyyy HH:mm".
 */
public class Battery implements Serializable {

    private String fecha;
    private float valor;

    public Battery(String fecha, float valor) {
        this.fecha = fecha;
        this.valor = valor;
    }

    public String getFecha() {
        return fecha;
    }

    public float getValor() {
        return valor;
    }
}
