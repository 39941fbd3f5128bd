/*
 * Flat, Serializable holder for one irrigation row, with public fields set by the constructor.
 * Unlike IrrigationChildv2, consumo is a String here and the start is a single inicio string.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

public class ItemIrrigationChild implements Serializable {

    public String udr;
    public String inicio;
    public int duracion;
    public String consumo;
    public int estadoComunicacion;
    public int idRegistro;
    public int estado;
    public String cultivo;
    public int posicion;

    /**
     * Parameters mirror the field order; the adjacent ints estadoComunicacion, idRegistro and
     * estado can be swapped without a compile error.
     */
    public ItemIrrigationChild(String udr, String inicio, int duracion, String consumo,
                         int estadoComunicacion, int idRegistro, int estado, String cultivo, int posicion) {
        this.udr = udr;
        this.inicio = inicio;
        this.duracion = duracion;
        this.consumo = consumo;
        this.estadoComunicacion = estadoComunicacion;
        this.idRegistro = idRegistro;
        this.estado = estado;
        this.cultivo = cultivo;
        this.posicion = posicion;
    }
}
