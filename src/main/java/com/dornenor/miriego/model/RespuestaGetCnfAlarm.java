package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped alarm settings in which each JSON key equals its field name. There are boolean
 * switches for pressure, closure and gate alarms, and a switch for sending only between hours.
 * Start and end hour and minute define that window, and a time value and a limit apply to the
 * pressure alarm. Only the implicit no-argument constructor exists, so keys missing from the JSON
 * leave their fields false or 0.
 */
public class RespuestaGetCnfAlarm implements Serializable{

    /**
     * The three alarm flags and enviarEntreHoras are independent booleans, and none of the getters
     * combines them.
     */
    @SerializedName("enviarAlarmaPresion")
    private boolean enviarAlarmaPresion;

    @SerializedName("enviarAlarmaCierre")
    private boolean enviarAlarmaCierre;

    @SerializedName("enviarAlarmaCompuerta")
    private boolean enviarAlarmaCompuerta;

    /**
     * This flag gates nothing in this class: the window fields are returned whether it is true or
     * false.
     */
    @SerializedName("enviarEntreHoras")
    private boolean enviarEntreHoras;

    /**
     * The window start is kept as a separate hour and minute. Nothing here checks their range or
     * that the start comes before the end.
     */
    @SerializedName("horaIni")
    private int horaIni;

    @SerializedName("minIni")
    private int minIni;

    /**
     * The window end is stored the same way as the start, as two plain ints.
     */
    @SerializedName("horaFin")
    private int horaFin;

    @SerializedName("minFin")
    private int minFin;

    /**
     * Both pressure-alarm values are plain ints copied from the JSON, with no unit conversion
     * here.
     */
    @SerializedName("tiempoParaAlarmaPresion")
    private int tiempoParaAlarmaPresion;

    @SerializedName("presionLimite")
    private int presionLimite;

    public int getTiempoParaAlarmaPresion() {
        return tiempoParaAlarmaPresion;
    }

    public void setTiempoParaAlarmaPresion(int tiempoParaAlarmaPresion) {
        this.tiempoParaAlarmaPresion = tiempoParaAlarmaPresion;
    }

    public int getPresionLimite() {
        return presionLimite;
    }

    public void setPresionLimite(int presionLimite) {
        this.presionLimite = presionLimite;
    }

    public boolean isEnviarAlarmaPresion() {
        return enviarAlarmaPresion;
    }

    public void setEnviarAlarmaPresion(boolean enviarAlarmaPresion) {
        this.enviarAlarmaPresion = enviarAlarmaPresion;
    }

    public boolean isEnviarAlarmaCierre() {
        return enviarAlarmaCierre;
    }

    public void setEnviarAlarmaCierre(boolean enviarAlarmaCierre) {
        this.enviarAlarmaCierre = enviarAlarmaCierre;
    }

    public boolean isEnviarAlarmaCompuerta() {
        return enviarAlarmaCompuerta;
    }

    public void setEnviarAlarmaCompuerta(boolean enviarAlarmaCompuerta) {
        this.enviarAlarmaCompuerta = enviarAlarmaCompuerta;
    }

    public int getHoraIni() {
        return horaIni;
    }

    public void setHoraIni(int horaIni) {
        this.horaIni = horaIni;
    }

    public int getMinIni() {
        return minIni;
    }

    public void setMinIni(int minIni) {
        this.minIni = minIni;
    }

    public int getHoraFin() {
        return horaFin;
    }

    public void setHoraFin(int horaFin) {
        this.horaFin = horaFin;
    }

    public int getMinFin() {
        return minFin;
    }

    public void setMinFin(int minFin) {
        this.minFin = minFin;
    }

    public boolean isEnviarEntreHoras() {
        return enviarEntreHoras;
    }

    public void setEnviarEntreHoras(boolean enviarEntreHoras) {
        this.enviarEntreHoras = enviarEntreHoras;
    }
}
