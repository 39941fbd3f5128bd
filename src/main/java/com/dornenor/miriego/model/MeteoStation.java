package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Weather station with its sensors; the first sensor holds the last reading.
 */
public class MeteoStation implements Serializable {

    /**
     * The JSON names differ from the field names, so the annotations must follow the server's
     * keys.
     */
    @SerializedName("idEstacion")
    private int id;

    @SerializedName("nombre")
    private String name;

    /**
     * Gson leaves this null when the answer has no "sensores", so callers reading the first sensor
     * must allow for a null or empty list.
     */
    @SerializedName("sensores")
    private ArrayList<Sensor> sensors;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Sensor> getSensors() {
        return sensors;
    }
}
