/*
 * Carries an incident id together with the id and name of its hydrant, which Gson reads from
 * "idIncidencia", "idHidrante" and "hidrante".
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so Java supplies the public no-argument one, and every field starts
 * at 0 or null until set.
 */
public class IncidenciaValorar implements Serializable {
    @SerializedName("idIncidencia")
    private long idIncidencia;

    @SerializedName("idHidrante")
    private long idHidrante;

    @SerializedName( "hidrante")
    private String nombreHidrante;

    public long getIdIncidencia() {
        return idIncidencia;
    }

    public void setIdIncidencia(long idIncidencia) {
        this.idIncidencia = idIncidencia;
    }

    public long getIdHidrante() {
        return idHidrante;
    }

    public void setIdHidrante(long idHidrante) {
        this.idHidrante = idHidrante;
    }

    public String getNombreHidrante() {
        return nombreHidrante;
    }

    public void setNombreHidrante(String nombreHidrante) {
        this.nombreHidrante = nombreHidrante;
    }
}
