/*
 * Gson maps the response key RESULTADO into resultado; when the key is absent the field stays 0,
 * which ComComunes treats as failure.
 */
package com.dornenor.publicidad.Comunication.respuestas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestaGuardarClick implements Serializable {

    @SerializedName("RESULTADO")
    private int resultado;

    public int getResultado() {
        return resultado;
    }

    public void setResultado(int resultado) {
        this.resultado = resultado;
    }
}
