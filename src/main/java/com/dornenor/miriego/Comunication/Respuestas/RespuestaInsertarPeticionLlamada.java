package com.dornenor.miriego.Comunication.Respuestas;

import java.io.Serializable;

/**
 * Answer of the call-back service to a new request: the text to show and the id that cancels it.
 */
public class RespuestaInsertarPeticionLlamada implements Serializable {
    private String resultado;
    /**
     * Kept by the caller to cancel this call-back request later; there are no setters.
     */
    private long idRegistro;

    public String getResultado() {
        return resultado;
    }

    public long getIdRegistro() {
        return idRegistro;
    }
}
