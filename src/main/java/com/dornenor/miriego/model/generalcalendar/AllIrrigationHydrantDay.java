/*
 * Holds one irrigation entry for a hydrant as plain data, filled by Gson from the JSON keys named
 * in each SerializedName annotation or built directly through the constructor. The getters return
 * the same public fields unchanged.
 */
package com.dornenor.miriego.model.generalcalendar;

import com.google.gson.annotations.SerializedName;

public class AllIrrigationHydrantDay {
    @SerializedName("idHidrante")
    public int id;
    @SerializedName("NombreHidrante")
    public String name;
    @SerializedName("Sector")
    public String sector;
    @SerializedName("NuRiego")
    public String nuRiego;
    /**
     * The start value is kept as the raw JSON string; nothing here parses it into a time.
     */
    @SerializedName("Inicio")
    public String start;
    /**
     * Duration is a plain int, with no unit conversion done here.
     */
    @SerializedName("Duracion")
    public int duration;


    public AllIrrigationHydrantDay(int id, String name, String sector, String nuRiego, String start, int duration) {
        this.id = id;
        this.name = name;
        this.sector = sector;
        this.nuRiego = nuRiego;
        this.start = start;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSector() {
        return sector;
    }

    public String getNuRiego() {
        return nuRiego;
    }

    public String getStart() {
        return start;
    }

    public int getDuration() {
        return duration;
    }
}
