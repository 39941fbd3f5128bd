/*
 * Models one hydrant as Gson parses it: identity, sector, connection and pressure state, position,
 * counter status, irrigations, sensors and crop-cycle data. It extends MiniAnuncio so a hydrant
 * can share a type with ad items, and the copy constructor lifts an ad's fields into a Hydrant
 * tagged as a listing ad. The weekly irrigation string is stored raw and expanded into DayOfWeek
 * entries on every call to getDiasSemana. getConnected maps a missing JSON value to false, while
 * the other Boolean getter passes null through.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;
import com.dornenor.publicidad.Objetos.MiniAnuncio;

import java.io.Serializable;
import java.util.ArrayList;

public class Hydrant extends MiniAnuncio implements Serializable {

    @SerializedName("idHidrante")
    private long idHidrante;

    @SerializedName("hidrante")
    private String name;

    @SerializedName("sector")
    private String sector;

    @SerializedName("conectado")
    private Boolean connected;

    /**
     * Boxed Boolean, so a key that is absent from the JSON leaves it null rather than false.
     */
    @SerializedName("tienePresion")
    private Boolean hasPressure;

    @SerializedName( "fechaUltComunicacion")
    private String lastDate;

    @SerializedName( "posicion")
    private Position position;

    /**
     * The initializer runs when Gson uses the no-argument constructor, so an absent "esGSM" key
     * leaves 0.
     */
    @SerializedName( "esGSM")
    private int esGSM = 0;

    @SerializedName( "idIncidencia")
    private long idIncidencia;

    private boolean abierto = false;

    @SerializedName( "EstadoContador")
    private int estadoContador;

    @SerializedName( "FechaContador")
    private String fechaEstadoContador;

    /**
     * Kept as the raw string; getDiasSemana expands it one character per day.
     */
    @SerializedName(value = "CadenaRiegoSemana")
    private String diasSemana;

    @SerializedName( "irrigations")
    private ArrayList<Irrigation> irrigations;

    @SerializedName( "sensores")
    private ArrayList<Sensor> sensors;


    @SerializedName( "estadoComunicacion")
    private int commStatus;

    /**
     * Like acumulado, cuota and superficie, this field has no annotation, so Gson matches it by
     * its own field name.
     */
    private int estadoActuacion;
    @SerializedName("idEFActual")
    private int phenologicalID;

    private int acumulado;
    private int cuota;
    @SerializedName( "idCiclo")
    private int cycleID;

    @SerializedName( "etapa")
    private String stage;

    @SerializedName( "codImagen")
    private int imageCode;

    private float superficie;



    /**
     * Because this constructor exists, Gson calls it, and the initializers for esGSM and abierto
     * run before the JSON values are applied.
     */
    public Hydrant() {
    }

    /**
     * Copies the ad's fields through inherited setters; every Hydrant-specific field stays at its
     * default: null, 0, or false for abierto.
     */
    public Hydrant(MiniAnuncio anuncio) {
        setId(anuncio.getId());
        setIdAnuncioGrande(anuncio.getIdAnuncioGrande());
        setTipoPlantilla(anuncio.getTipoPlantilla());
        setNombreEmpresa(anuncio.getNombreEmpresa());
        setColorNombreEmpresa(anuncio.getColorNombreEmpresa());
        setUrlIcono(anuncio.getUrlIcono());
        setSituacionIcono(anuncio.getSituacionIcono());
        setDescripciones(anuncio.getDescripciones());
        setAnuncio(anuncio.getAnuncio());
        setLatitud(anuncio.getLatitud());
        setLongitud(anuncio.getLongitud());
        // Sets the ad-list view type itself rather than copying the source's type, which this
        // constructor never reads.
        setTipoView(TIPO_ITEM_LISTADO_ANUNCIO);
    }

    // One entry per letter; an upper-case letter marks a day with irrigation
    ArrayList<DayOfWeek> formatSemana(String cadena) {

        ArrayList<DayOfWeek> semana = new ArrayList<DayOfWeek>();

        // Walks the string one character at a time, so an empty string yields an empty list and a
        // null one throws NullPointerException at length().
        for (int i = 0;i < cadena.length(); i++ ) {
            // charAt(0) tests the case; a character with no case, such as a digit, counts as
            // false. For example, "AbC" gives A true, b false, C true.
            String letra = cadena.substring(i, i+1);
            semana.add(new DayOfWeek(letra, Character.isUpperCase(letra.charAt(0))));
        }

        return semana;
    }

    public boolean isAbierto() {
        return abierto;
    }

    public void setAbierto(boolean abierto) {
        this.abierto = abierto;
    }

    public int getEsGSM() {
        return esGSM;
    }

    public void setEsGSM(int esGSM) {
        this.esGSM = esGSM;
    }

    public int getEstadoActuacion() {
        return estadoActuacion;
    }

    public void setEstadoActuacion(int estadoActuacion) {
        this.estadoActuacion = estadoActuacion;
    }

    public int getCuota() {
        return cuota;
    }

    public void setCuota(int cuota) {
        this.cuota = cuota;
    }

    public float getSuperficie() {
        return superficie;
    }

    public void setSuperficie(float superficie) {
        this.superficie = superficie;
    }

    public int getAcumulado() {
        return acumulado;
    }

    public void setAcumulado(int acumulado) {
        this.acumulado = acumulado;
    }

    public int getCycleID() {
        return cycleID;
    }

    public void setCycleID(int cycleID) {
        this.cycleID = cycleID;
    }

    public int getPhenologicalID() {
        return phenologicalID;
    }

    public void setPhenologicalID(int phenologicalID) {
        this.phenologicalID = phenologicalID;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getImageCode() {
        return imageCode;
    }

    public void setImageCode(int imageCode) {
        this.imageCode = imageCode;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public int getCommStatus() {
        return commStatus;
    }

    public void setCommStatus(int commStatus) {
        this.commStatus = commStatus;
    }

    /**
     * Unlike getConnected, this returns null when the JSON has no "tienePresion", so unboxing it
     * directly can throw.
     */
    public Boolean getHasPressure() {
        return hasPressure;
    }

    public void setHasPressure(Boolean hasPressure) {
        this.hasPressure = hasPressure;
    }

    public long getIdHidrante() {
        return idHidrante;
    }

    public void setIdHidrante(long idHidrante) {
        this.idHidrante = idHidrante;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    /**
     * A missing or null JSON value leaves connected null, and it is reported as false, so callers
     * can unbox the result without a NullPointerException.
     */
    public Boolean getConnected() {
        if (connected == null)
            return false;
        else
            return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    public ArrayList<Irrigation> getIrrigations() {
        return irrigations;
    }

    public void setIrrigations(ArrayList<Irrigation> irrigations) {
        this.irrigations = irrigations;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public ArrayList<Sensor> getSensors() {
        return sensors;
    }

    public void setSensors(ArrayList<Sensor> sensors) {
        this.sensors = sensors;
    }

    public int getEstadoContador() {
        return estadoContador;
    }

    public void setEstadoContador(int estadoContador) {
        this.estadoContador = estadoContador;
    }

    public String getFechaEstadoContador() {
        return fechaEstadoContador;
    }

    public void setFechaEstadoContador(String fechaEstadoContador) {
        this.fechaEstadoContador = fechaEstadoContador;
    }

    /**
     * Builds a new list from the stored string on every call, so edits to the returned DayOfWeek
     * objects are not kept; a null string makes formatSemana throw.
     */
    public ArrayList<DayOfWeek> getDiasSemana() {
        return formatSemana(diasSemana);
    }

    public void setDiasSemana(String diasSemana) {
        this.diasSemana = diasSemana;
    }

    public long getIdIncidencia() {
        return idIncidencia;
    }

    public void setIdIncidencia(long idIncidencia) {
        this.idIncidencia = idIncidencia;
    }

}
