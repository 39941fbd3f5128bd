/*
 * Describes one irrigation entry parsed by Gson: a concession id, start and end dates kept as
 * strings, a udr code, and crop, type and consumption as ints. The dates are never parsed here, so
 * their format depends wholly on the JSON source.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Irrigation implements Serializable {

    /**
     * getId returns the value of the JSON key "idConcesion".
     */
    @SerializedName( "idConcesion")
    private int id;

    @SerializedName( "fechaInicio")
    private String initDate;

    @SerializedName( "fechaFin")
    private String endDate;

    @SerializedName( "cultivo")
    private int crop;

    @SerializedName( "udr")
    private String udr;

    @SerializedName( "tipo")
    private int type;

    @SerializedName( "consumo")
    private int consumption;

    /**
     * Used when Gson builds the object; all fields start at null or 0 until the JSON values are
     * applied.
     */
    public Irrigation() {
    }

    /**
     * The parameter order differs from the field order: udr comes second, before the two dates.
     * Because initDate and endDate are adjacent Strings, swapping them compiles without error.
     */
    public Irrigation(int id, String udr, String initDate, String endDate,
                      int crop, int type, int consumption) {
        this.id = id;
        this.udr = udr;
        this.initDate = initDate;
        this.endDate = endDate;
        this.crop = crop;
        this.type = type;
        this.consumption = consumption;
    }

    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInitDate() {
        return initDate;
    }

    public void setInitDate(String initDate) {
        this.initDate = initDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getCrop() {
        return crop;
    }

    public void setCrop(int crop) {
        this.crop = crop;
    }

    public String getUdr() {
        return udr;
    }

    public void setUdr(String udr) {
        this.udr = udr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
