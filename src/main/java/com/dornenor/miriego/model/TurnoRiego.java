/*
 * A read-only record: every field has a getter and none has a setter. Seven of the fields are day
 * strings in the format the class comment gives.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

/**
 * An irrigator's weekly shifts; each day is "start#hours#start#hours..." or empty.
 */
public class TurnoRiego implements Serializable {

    private long idRegante;
    private int mostrarNombre;
    private String regante;
    /**
     * Each day splits on '#' into alternating start and hours parts, so a day with two shifts
     * gives four parts. An empty string means no shift that day.
     */
    private String lunes, martes, miercoles, jueves, viernes, sabado, domingo;

    public long getIdRegante() {
        return idRegante;
    }

    public int getMostrarNombre() {
        return mostrarNombre;
    }

    public String getRegante() {
        return regante;
    }

    public String getLunes() {
        return lunes;
    }

    public String getMartes() {
        return martes;
    }

    public String getMiercoles() {
        return miercoles;
    }

    public String getJueves() {
        return jueves;
    }

    public String getViernes() {
        return viernes;
    }

    public String getSabado() {
        return sabado;
    }

    public String getDomingo() {
        return domingo;
    }
}
