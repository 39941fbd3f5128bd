/*
 * Gson-mapped model of a full-size ad: its id, tipo, icon and maps URLs, short text, descriptions,
 * social networks, name colour and products. MiniAnuncio holds one of these, and its tipo decides
 * which ActivityPubli screen the banner opens. Being Serializable, it travels inside the
 * MiniAnuncio that is put in that screen's Intent.
 */
package com.dornenor.publicidad.Objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Anuncio implements Serializable {

    /**
     * Values of tipo. MiniAnuncio maps 5 to 9 onto ActivityPubli1 to ActivityPubli5; any other
     * tipo opens no screen.
     */
    public static final int ANUNCIO_1 = 5;
    public static final int ANUNCIO_2 = 6;
    public static final int ANUNCIO_3 = 7;
    public static final int ANUNCIO_4 = 8;
    public static final int ANUNCIO_5 = 9;

    @SerializedName("id")
    private long id;

    @SerializedName("tipo")
    private int tipo;

    @SerializedName("url_icono")
    private String urlIcono;

    @SerializedName("url_maps")
    private String urlMaps;

    /**
     * The JSON key is upper case, unlike the other keys, and must match exactly for Gson to fill
     * this field.
     */
    @SerializedName("TEXTO_CORTO")
    private String textoCorto;

    @SerializedName("descripciones")
    private ArrayList<Descripcion> descripciones;

    @SerializedName("redes_sociales")
    private ArrayList<RedSocial> redesSociales;

    /**
     * Has no SerializedName, so Gson reads it only from a JSON key spelled nombreEmpresa.
     */
    private String nombreEmpresa;

    @SerializedName("color_nombre")
    private String colorNombre;

    @SerializedName("Productos")
    private ArrayList<Producto> productos;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getUrlIcono() {
        return urlIcono;
    }

    public void setUrlIcono(String urlIcono) {
        this.urlIcono = urlIcono;
    }

    public String getUrlMaps() {
        return urlMaps;
    }

    public void setUrlMaps(String urlMaps) {
        this.urlMaps = urlMaps;
    }

    public String getTextoCorto() {
        return textoCorto;
    }

    public void setTextoCorto(String textoCorto) {
        this.textoCorto = textoCorto;
    }

    public ArrayList<Descripcion> getDescripciones() {
        return descripciones;
    }

    public void setDescripciones(ArrayList<Descripcion> descripciones) {
        this.descripciones = descripciones;
    }

    public ArrayList<RedSocial> getRedesSociales() {
        return redesSociales;
    }

    public void setRedesSociales(ArrayList<RedSocial> redesSociales) {
        this.redesSociales = redesSociales;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public String getColorNombre() {
        return colorNombre;
    }

    public void setColorNombre(String colorNombre) {
        this.colorNombre = colorNombre;
    }

    /**
     * Each call stamps every product with this ad's id before returning the same list, so each
     * Producto carries the id of the ad it belongs to.
     */
    public ArrayList<Producto> getProductos() {
        for (Producto producto : productos) {
            producto.setIdAnuncio(getId());
        }

        return productos;
    }

    public void setProductos(ArrayList<Producto> productos) {
        this.productos = productos;
    }

}
