/*
 * Gson-mapped sensor record. The JSON keys "idSensor", "tipo", "nombre", "valor" and "ultFecha"
 * fill Id, Type, Name, Value and LastDate, with the value as a float and the last date kept as a
 * string.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sensor implements Serializable {

    /**
     * The capitalised field names do not matter to Gson, which reads and writes the SerializedName
     * keys instead.
     */
    @SerializedName("idSensor")
    private int Id;

    @SerializedName("tipo")
    private int Type;

    @SerializedName("nombre")
    private String Name;

    /**
     * Stored as a float, so a JSON number with more digits than a float holds is rounded.
     */
    @SerializedName("valor")
    private float Value;

    @SerializedName("ultFecha")
    private String LastDate;

    /**
     * The class has no no-argument constructor, so this one builds instances in code. Gson creates
     * its instances without calling it.
     */
    public Sensor(int id, int type, String name, float value, String lastDate) {
        this.Id = id;
        this.Type = type;
        this.Name = name;
        this.Value = value;
        this.LastDate = lastDate;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public float getValue() {
        return Value;
    }

    public void setValue(float value) {
        Value = value;
    }

    public String getLastDate() {
        return LastDate;
    }

    public void setLastDate(String lastDate) {
        LastDate = lastDate;
    }
}
