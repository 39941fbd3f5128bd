/*
 * Serializable reply carrying one int, Estado, which stays 0 until setEstado runs or a
 * deserializer fills it.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

public class RespuestaRegistroCliente implements Serializable{

    private int Estado;

    public RespuestaRegistroCliente(){
    }

    public int getEstado() {
        return Estado;
    }

    public void setEstado(int estado) {
        Estado = estado;
    }
}
