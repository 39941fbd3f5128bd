package com.dornenor.rgpd.Objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A legal text as the server sends it. It travels to the screens as an intent extra.
 */
public class Texto implements Serializable {
    private String nombre;
    private String contenido;
    private boolean obligatorio;
    /**
     * Only this field maps from a snake_case key. The others map by their own names.
     */
    @SerializedName("tipo_documento_id")
    private long tipoDocumentoId;
    // Whether the reading screen shows the content: screen state, not server data.
    private transient boolean abiertoRespuesta;

    public boolean esObligatorio() {
        return obligatorio;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getContenido() {
        return contenido;
    }

    public boolean isAbiertoRespuesta() {
        return abiertoRespuesta;
    }

    /**
     * Because the field is transient, neither Gson nor an intent extra carries it, so a copied
     * Texto arrives closed.
     */
    public void setAbiertoRespuesta(boolean abiertoRespuesta) {
        this.abiertoRespuesta = abiertoRespuesta;
    }

    public long getTipoDocumentoId() {
        return tipoDocumentoId;
    }

    public void setTipoDocumentoId(long tipoDocumentoId) {
        this.tipoDocumentoId = tipoDocumentoId;
    }
}
