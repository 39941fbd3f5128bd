/*
 * Gson maps each field from the JSON key named in its SerializedName, and the setters let code
 * fill or change any field afterwards.
 */
package com.dornenor.publicidad.Objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Product of a full ad; idAnuncio is not in the JSON, Anuncio.getProductos stamps it.
 */
public class Producto implements Serializable {

    /**
     * Gson leaves a missing key at its default, so an absent id reads as 0.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("nombre")
    private String nombre;

    @SerializedName("descripcion")
    private String descripcion;

    /**
     * Kept as the text the server sends; nothing here parses it as a number.
     */
    @SerializedName("precio")
    private String precio;

    /**
     * url_imagen and url are separate keys, each filling its own field.
     */
    @SerializedName("url_imagen")
    private String urlImagen;

    @SerializedName("url")
    private String url;

    /**
     * Without SerializedName, Gson would still map a key named idAnuncio by the field's name;
     * otherwise it stays 0 until setIdAnuncio.
     */
    private long idAnuncio;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getIdAnuncio() {
        return idAnuncio;
    }

    public void setIdAnuncio(long idAnuncio) {
        this.idAnuncio = idAnuncio;
    }
}
