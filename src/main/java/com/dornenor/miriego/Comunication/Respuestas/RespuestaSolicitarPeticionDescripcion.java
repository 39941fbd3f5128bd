package com.dornenor.miriego.Comunication.Respuestas;

import java.io.Serializable;

/**
 * Answer to an irrigation request: the server's result code and its description.
 */
public class RespuestaSolicitarPeticionDescripcion implements Serializable {
    /**
     * Both fields come only from the server's answer; the class has no setters.
     */
    private int resultado;
    private String descripcion;

    public int getResultado() {
        return resultado;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
