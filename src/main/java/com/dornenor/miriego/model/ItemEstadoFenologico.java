/*
 * Plain value holder with public, mutable fields, filled in one step by the constructor. Ids and
 * the image code are ints, every date and name is a String, and esActual is a boolean flag.
 */
package com.dornenor.miriego.model;

public class ItemEstadoFenologico {

    public int idEtapa;
    public int idCiclo;
    public String fecha;
    public String etapa;
    public String ciclo;
    public String fechaSiembra;
    public boolean esActual;
    public String cultivo;
    public int codImagen;

    /**
     * Arguments follow the field order exactly; the four adjacent Strings from fecha to
     * fechaSiembra can be swapped without any compile error.
     */
    public ItemEstadoFenologico(int idEtapa, int idCiclo, String fecha, String etapa, String ciclo, String fechaSiembra,
                         boolean esActual, String cultivo, int codImagen ) {
        this.idEtapa = idEtapa;
        this.idCiclo = idCiclo;
        this.fecha = fecha;
        this.etapa = etapa;
        this.ciclo = ciclo;
        this.fechaSiembra = fechaSiembra;
        this.esActual = esActual;
        this.cultivo = cultivo;
        this.codImagen = codImagen;
    }
}
