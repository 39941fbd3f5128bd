package com.dornenor.publicidad.Comunication.respuestas;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of getAnuncioInicio: the start ad's details; the first one's value is the image URL.
 */
public class RespuestaPrincipal {

    @SerializedName("detalles")
    private ArrayList<Detalle> detalles;

    /**
     * This is null when the body has no detalles key. Callers read element 0 for the image URL, so
     * an empty list gives them none.
     */
    public ArrayList<Detalle> getDetalles() {
        return detalles;
    }

    public static class Detalle {

        @SerializedName("valor_detalle")
        private String valorDetalle;

        public String getValorDetalle() {
            return valorDetalle;
        }
    }
}
