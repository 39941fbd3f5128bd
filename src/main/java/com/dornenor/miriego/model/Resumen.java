/*
 * Gson-mapped summary of four text values under the keys "Consumo", "Superficie",
 * "Consumo_Superficie" and "Porcentaje_Consumido", each kept as a String. Fields start as "-----",
 * so keys absent from the JSON keep that text. Each getter also returns "-----" when a JSON null
 * or a setter has put null in the field.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Resumen implements Serializable {

    @SerializedName(value = "Consumo")
    private String consumoTotal = "-----";

    @SerializedName(value = "Superficie")
    private String superficieTotal = "-----";

    @SerializedName(value = "Consumo_Superficie")
    private String mediaConsumo = "-----";

    @SerializedName(value = "Porcentaje_Consumido")
    private String aguaConsumida = "-----";

    /**
     * Because this no-argument constructor exists, Gson calls it when deserializing, and the
     * "-----" initializers run.
     */
    public Resumen(){}


    public String getConsumoTotal() {
        return consumoTotal != null ? consumoTotal : "-----";
    }

    public void setConsumoTotal(String consumoTotal) {
        this.consumoTotal = consumoTotal;
    }

    public String getSuperficieTotal() {
        return superficieTotal != null ? superficieTotal :"-----";
    }

    public void setSuperficieTotal(String superficieTotal) {
        this.superficieTotal = superficieTotal;
    }

    public String getMediaConsumo() {
        return mediaConsumo != null ? mediaConsumo : "-----";
    }

    public void setMediaConsumo(String mediaConsumo) {
        this.mediaConsumo = mediaConsumo;
    }

    public String getAguaConsumida() {
        return aguaConsumida != null ? aguaConsumida : "-----";
    }

    public void setAguaConsumida(String aguaConsumida) {
        this.aguaConsumida = aguaConsumida;
    }
}
