/*
 * Groups a counter's id ("idEntrada") and name ("Nombre") with its list of Caudal readings under
 * "caudales", so one Gson parse gives the counter and its whole reading series.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Counter implements Serializable {

    @SerializedName( "idEntrada")
    private int Id;

    @SerializedName( "Nombre")
    private String Name;

    @SerializedName( "caudales")
    private ArrayList<Caudal> caudals;


    /**
     * Stores the list reference as given, so later changes to that list show through getCaudals.
     */
    public Counter(int id, String name, ArrayList<Caudal> caudals) {
        Id = id;
        Name = name;
        this.caudals = caudals;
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

    public ArrayList<Caudal> getCaudals() {
        return caudals;
    }

    public void setCaudals(ArrayList<Caudal> caudals) {
        this.caudals = caudals;
    }
}
