/*
 * Gson reads a single integer from a response's "Column1" key into version, which getDato returns
 * and setVersion overwrites.
 */
package com.dornenor.miriego.Comunication.Respuestas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestaColumnGeneral implements Serializable {
    @SerializedName("Column1")
    private int version;

    public int getDato() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
