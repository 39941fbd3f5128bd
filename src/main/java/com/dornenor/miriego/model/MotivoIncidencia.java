/*
 * The id and the reason text have only getters, so only the selection and the notes change once an
 * instance exists.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

/**
 * Reason for an incident; seleccionado and observaciones are the user's choice on the form.
 */
public class MotivoIncidencia implements Serializable {

    private long idMotivoIncidencia;
    private String motivoIncidencia;
    /**
     * This is false until the user picks the reason, as for any boolean field left unset;
     * observaciones likewise starts as null.
     */
    private boolean seleccionado;
    private String observaciones;

    public long getIdMotivoIncidencia() {
        return idMotivoIncidencia;
    }

    public String getMotivoIncidencia() {
        return motivoIncidencia;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }
}
