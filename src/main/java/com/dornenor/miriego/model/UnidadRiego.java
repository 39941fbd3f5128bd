package com.dornenor.miriego.model;

import java.io.Serializable;

/**
 * Irrigation unit of a hydrant that an irrigation can be requested for.
 */
public class UnidadRiego implements Serializable {

    /**
     * Filled from the server's answer; the class has no setters.
     */
    private long id;
    private String nombre;

    public long getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
