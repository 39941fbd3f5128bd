/*
 * Gson-mapped transducer input: an id from "IdEntrada", a name, a "Contratado" flag and a list of
 * Pressure readings under "presiones". getPressures returns the stored list itself, so changes to
 * it show in this object. It is null when the JSON lacks the key or the constructor got null.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Transductor implements Serializable {

    @SerializedName("IdEntrada")
    private int Id;

    @SerializedName("nombre")
    private String Name;

    /**
     * Holds the JSON "Contratado" boolean, which is false when the key is absent.
     */
    @SerializedName("Contratado")
    private boolean Contract;

    @SerializedName("presiones")
    private ArrayList<Pressure> Pressures;

    public Transductor(int id, String name, boolean contract, ArrayList<Pressure> pressures) {
        this.Id = id;
        this.Name = name;
        this.Contract = contract;
        this.Pressures = pressures;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isContract() {
        return Contract;
    }

    public void setContract(boolean contract) {
        Contract = contract;
    }

    public ArrayList<Pressure> getPressures() {
        return Pressures;
    }

    public void setPressures(ArrayList<Pressure> pressures) {
        Pressures = pressures;
    }
}
