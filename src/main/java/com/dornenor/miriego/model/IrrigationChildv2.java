/*
 * Holds one irrigation record that Gson can read from either of two JSON key styles: the primary
 * names or the capitalised alternates such as "NuRiego" and "Finicio". The start hour and
 * fechaStandard stay strings and are parsed only on demand. getParsedHourInit takes the part
 * before the first colon, and the day, month and year getters split fechaStandard on slashes.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

public class IrrigationChildv2 {

    @SerializedName( "idConcesion")
    private long id;

    /**
     * Gson accepts either "udr" or "NuRiego" for this field, and the fields below follow the same
     * pattern; idConcesion has no alternate key.
     */
    @SerializedName(alternate = "NuRiego", value = "udr")
    private String udr;

    @SerializedName(alternate = "Estado", value = "tipo")
    private int type;

    @SerializedName(alternate = "Inicio", value = "inicio")
    private String initHour;

    @SerializedName(alternate = "Duracion", value = "duracion")
    private int duration;

    @SerializedName(alternate = "Consumo", value = "consumo")
    private int consumption;

    @SerializedName(alternate = "EstadoCom", value = "estadoCom")
    private int comStatus;

    @SerializedName(alternate = "Aportacion", value = "aportacion")
    private float input;

    @SerializedName(alternate = "Finicio", value = "fechaStandard")
    private String fechaStandard;

    public IrrigationChildv2() {
    }

    /**
     * This overload leaves fechaStandard empty, so the date getters throw: parseInt fails on the
     * empty day, and the month and year indexes do not exist.
     */
    public IrrigationChildv2(int id, String udr, int type,
                             String initHour, int duration, int consumption, int comStatus, float input) {
        // The int argument widens into the long field; setId also takes only an int.
        this.id = id;
        this.udr = udr;
        this.type = type;
        this.initHour = initHour;
        this.duration = duration;
        this.consumption = consumption;
        this.comStatus = comStatus;
        this.input = input;
        this.fechaStandard = "";
    }

    public IrrigationChildv2(int id, String udr, int type,
                             String initHour, int duration, int consumption, int comStatus,
                             float input, String fechaStandard) {
        this.id = id;
        this.udr = udr;
        this.type = type;
        this.initHour = initHour;
        this.duration = duration;
        this.consumption = consumption;
        this.comStatus = comStatus;
        this.input = input;
        this.fechaStandard = fechaStandard;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInitHour() {
        return initHour;
    }

    public void setInitHour(String initHour) {
        this.initHour = initHour;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getConsumption() {
        return consumption;
    }

    public void setConsumption(int consumption) {
        this.consumption = consumption;
    }

    public String getUdr() {
        return udr;
    }

    public void setUdr(String udr) {
        this.udr = udr;
    }

    public int getComStatus() {
        return comStatus;
    }

    public void setComStatus(int comStatus) {
        this.comStatus = comStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getInput() {
        return input;
    }

    public void setInput(float input) {
        this.input = input;
    }

    public String getFechaStandard() {
        return fechaStandard;
    }

    public void setFechaStandard(String fechaStandard) {
        this.fechaStandard = fechaStandard;
    }

    /**
     * Returns the trimmed text before the first colon as an int, so " 08:30" splits to " 08",
     * trims to "08", and gives 8.
     */
    public int getParsedHourInit() throws NumberFormatException {
        try {
            // A null hour is replaced by "" in the field itself, and parseInt("") then fails.
            // Every failure, including an out-of-range index, surfaces as a bare
            // NumberFormatException with no message.
            if (this.initHour == null)
                initHour = "";
            return Integer.parseInt(this.initHour.split(":")[0].trim());
        } catch (Exception e) {
            throw new NumberFormatException();
        }
    }

    /**
     * Reads fechaStandard as day/month/year split on "/". The parts are not trimmed, so any space
     * makes parseInt throw, and a null field throws NullPointerException.
     */
    public int getParsedDayInit() {
        return Integer.parseInt(this.fechaStandard.split("/")[0]);
    }

    /**
     * Uses index 1 of the split, so a value with fewer than two parts throws
     * ArrayIndexOutOfBoundsException rather than NumberFormatException.
     */
    public int getParsedMonthInit() {
        return Integer.parseInt(this.fechaStandard.split("/")[1]);
    }

    /**
     * Uses index 2; if anything follows the year after a space, that text stays in the part and
     * parseInt fails.
     */
    public int getParsedYearInit() {
        return Integer.parseInt(this.fechaStandard.split("/")[2]);
    }
}
