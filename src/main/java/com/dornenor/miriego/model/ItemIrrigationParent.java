/*
 * Groups a list of IrrigationChildv2 entries under two date strings, which Gson fills from the
 * "fecha", "fechastandard" and "irrigations" keys. The count, duration and consumption getters
 * recompute their value from the child list on every call and overwrite the matching field. Values
 * given to the constructor or to those setters therefore last only until the next get call.
 */
package com.dornenor.miriego.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemIrrigationParent implements Serializable {

    @SerializedName("fecha") private String fecha;
    @SerializedName("fechastandard") private String fechaParse;
    private int numRiegos;
    private int duracion;
    private int consumo;
    @SerializedName("irrigations") private ArrayList<IrrigationChildv2> irrigationChildren;

    public ItemIrrigationParent(String fecha, String fechaParse, int numRiegos, int duracion, int consumo, ArrayList<IrrigationChildv2> irrigationChildren) {
        this.fecha = fecha;
        this.numRiegos = numRiegos;
        this.duracion = duracion;
        this.consumo = consumo;
        this.irrigationChildren = irrigationChildren;
        this.fechaParse = fechaParse;
    }

    public String getFechaParse() {
        return fechaParse;
    }

    public void setFechaParse(String fechaParse) {
        this.fechaParse = fechaParse;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getNumRiegos() {
        numRiegos = 0;
        // Counts the children whose type is not 3. For children of types 1, 3 and 2, the loop
        // gives 2. The setNumRiegos call then rewrites the same field the loop just filled.
        for(IrrigationChildv2 irrigationChild : getIrrigationChildren()){
            if(irrigationChild.getType() != 3){
                numRiegos++;
            }
        }
        setNumRiegos(numRiegos);
        return numRiegos;
    }

    public void setNumRiegos(int numRiegos) {
        this.numRiegos = numRiegos;
    }

    public int getDuracion() {
        // Sums the child durations into the field and returns that sum times 60, while the field
        // keeps the unscaled sum. Durations 5 and 10 leave 15 in the field and return 900.
        duracion = 0;
        for (IrrigationChildv2 irrigationChild : getIrrigationChildren()) {
            duracion += irrigationChild.getDuration();
        }
        return duracion * 60;
    }

    public void setDuracion(int duracion) {
        this.duracion = duracion;
    }

    public int getConsumo() {
        // Adds up the child consumption values, so an empty or null child list gives 0.
        consumo = 0;
        for (IrrigationChildv2 irrigationChild : getIrrigationChildren()) {
            consumo += irrigationChild.getConsumption();
        }
        return consumo;
    }

    public void setConsumo(int consumo) {
        this.consumo = consumo;
    }

    public ArrayList<IrrigationChildv2> getIrrigationChildren() {
        // A null list yields a fresh empty list that is not stored, so adding to the returned list
        // in that case does not change this object.
        return irrigationChildren == null ? new ArrayList<>() : irrigationChildren;
    }

    public void setIrrigationChildren(ArrayList<IrrigationChildv2> irrigationChildren) {
        this.irrigationChildren = irrigationChildren;
    }

}
