/*
 * Holds one flow reading that Gson reads from the JSON keys "Fecha", "caudal" and "dibujar" into a
 * date string, a float value and an int flag. It is Serializable, so a whole Counter with its
 * readings can be serialized.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Caudal implements Serializable {
    @SerializedName("Fecha")
    private String fecha;

    @SerializedName("caudal")
    private float value;

    /**
     * Kept as an int exactly as the JSON gives it; nothing in this class turns it into a boolean.
     */
    @SerializedName("dibujar")
    private int dibujar;

    public Caudal() {
    }

    public Caudal(String fecha, float value, int dibujar) {
        this.fecha = fecha;
        this.value = value;
        this.dibujar = dibujar;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getDibujar() {
        return dibujar;
    }

    public void setDibujar(int dibujar) {
        this.dibujar = dibujar;
    }
}
