/*
 * Gson-mapped wrapper whose JSON array "anuncios" becomes the list of MiniAnuncio banners. It is
 * Serializable, like the objects it holds.
 */
package com.dornenor.publicidad.Objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Anuncios implements Serializable {

    @SerializedName("anuncios")
    private ArrayList<MiniAnuncio> listaMiniAnuncios;


    /**
     * No-arg constructor, leaving the list null until Gson or the setter fills it.
     */
    public Anuncios() {
        super();
    }

    public Anuncios(ArrayList<MiniAnuncio> listaMiniAnuncios) {
        this.listaMiniAnuncios = listaMiniAnuncios;
    }

    public ArrayList<MiniAnuncio> getListaMiniAnuncios() {
        return listaMiniAnuncios;
    }

    public void setListaMiniAnuncios(ArrayList<MiniAnuncio> listaMiniAnuncios) {
        this.listaMiniAnuncios = listaMiniAnuncios;
    }

}
