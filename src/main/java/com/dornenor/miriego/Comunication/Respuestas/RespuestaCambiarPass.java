/*
 * Gson fills nuevoToken from the "NUEVOTOKEN" key of a password-change response, and it is exposed
 * through a plain getter and setter.
 */
package com.dornenor.miriego.Comunication.Respuestas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestaCambiarPass implements Serializable {
    @SerializedName("NUEVOTOKEN")
    private String nuevoToken;

    public String getNuevoToken() {
        return nuevoToken;
    }

    public void setNuevoToken(String nuevoToken) {
        this.nuevoToken = nuevoToken;
    }
}
