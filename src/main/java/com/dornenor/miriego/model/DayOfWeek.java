/*
 * Pairs a day's letter with a flag for whether irrigation is scheduled that day;
 * Hydrant.formatSemana builds one of these for each character of its week string.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

public class DayOfWeek implements Serializable {
    private String inicial;
    private boolean hayRiego;

    public DayOfWeek(String inicial, boolean hayRiego) {
        this.inicial = inicial;
        this.hayRiego = hayRiego;
    }

    public String getInicial() {
        return inicial;
    }

    public void setInicial(String inicial) {
        this.inicial = inicial;
    }

    public boolean isHayRiego() {
        return hayRiego;
    }

    public void setHayRiego(boolean hayRiego) {
        this.hayRiego = hayRiego;
    }
}
