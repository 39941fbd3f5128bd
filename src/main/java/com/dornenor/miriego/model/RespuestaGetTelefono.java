/*
 * Gson-mapped contact reply with two phone strings and a name. The phone getters replace an empty
 * string with the text "SIN INFO", and the name is returned as stored.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestaGetTelefono implements Serializable {

    @SerializedName("telefono1")
    private String telefono1;

    @SerializedName("telefono2")
    private String telefono2;

    @SerializedName("nombre")
    private String nombre;

    public String getTelefono1() {
        // A null telefono1, as when the key is absent from the JSON, makes length() throw
        // NullPointerException. Only an empty string gets the placeholder.
        if(telefono1.length() == 0){
            return "SIN INFO";
        }else{
            return telefono1;
        }

    }

    public void setTelefono1(String telefono1) {
        this.telefono1 = telefono1;
    }

    public String getTelefono2() {
        // Same rule as getTelefono1: "" becomes "SIN INFO", and null throws.
        if(telefono2.length() == 0){
            return "SIN INFO";
        }else{
            return telefono2;
        }
    }

    public void setTelefono2(String telefono2) {
        this.telefono2 = telefono2;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
