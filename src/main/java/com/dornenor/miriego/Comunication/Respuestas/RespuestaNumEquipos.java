/*
 * Gson fills numEquipos from the "NUMHIDRANTES" key of a response, so the JSON key and the Java
 * field name differ.
 */
package com.dornenor.miriego.Comunication.Respuestas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestaNumEquipos implements Serializable {
    @SerializedName("NUMHIDRANTES")
    private int numEquipos;

    public int getNumEquipos() {
        return numEquipos;
    }

    public void setNumEquipos(int numEquipos) {
        this.numEquipos = numEquipos;
    }
}
