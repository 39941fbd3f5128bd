/*
 * Serializable pressure reading: a date string, a float pressure value and an int dibujar field.
 * All three are set through the constructor or setters and returned unchanged, with no checks.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

public class Pressure implements Serializable{

    private String fecha;
    private float presion;
    private int dibujar;

    public Pressure(){

    }

    public Pressure(String fecha, float presion, int dibujar){
        this.fecha = fecha;
        this.presion = presion;
        this.dibujar = dibujar;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public float getPresion() {
        return presion;
    }

    public void setPresion(float presion) {
        this.presion = presion;
    }

    public int getDibujar(){
        return dibujar;
    }

    public void setDibujar(int dibujar){
        this.dibujar = dibujar;
    }
}
