/*
 * Serializable record of one news item: an id, a URL string, a title, a text, a link and a like
 * count. It has a no-argument constructor and a plain getter and setter for each field, with no
 * checks or derived values.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

public class Noticia implements Serializable{

    private long idNoticia;
    private String urlNoticia;
    private String tituloNoticia;
    private String textoNoticia;
    private String linkNoticia;
    private long likeNoticia;

    /**
     * Leaves every field at its default, 0 or null, to be filled through the setters.
     */
    public Noticia(){

    }

    /**
     * The like count comes in as an int and is widened into the long field. Counts beyond the int
     * range can only be stored through setLikeNoticia.
     */
    public Noticia(long idNoticia, String urlNoticia, String tituloNoticia, String textoNoticia, String linkNoticia, int likeNoticia){
        this.idNoticia = idNoticia;
        this.urlNoticia = urlNoticia;
        this.tituloNoticia = tituloNoticia;
        this.textoNoticia = textoNoticia;
        this.linkNoticia = linkNoticia;
        this.likeNoticia = likeNoticia;
    }

    public long getIdNoticia() {
        return idNoticia;
    }

    public void setIdNoticia(long idNoticia) {
        this.idNoticia = idNoticia;
    }

    public String getUrlNoticia() {
        return urlNoticia;
    }

    public void setUrlNoticia(String urlNoticia) {
        this.urlNoticia = urlNoticia;
    }

    public String getTituloNoticia() {
        return tituloNoticia;
    }

    public void setTituloNoticia(String tituloNoticia) {
        this.tituloNoticia = tituloNoticia;
    }

    public String getTextoNoticia() {
        return textoNoticia;
    }

    public void setTextoNoticia(String textoNoticia) {
        this.textoNoticia = textoNoticia;
    }

    public String getLinkNoticia() {
        return linkNoticia;
    }

    public void setLinkNoticia(String linkNoticia) {
        this.linkNoticia = linkNoticia;
    }

    public long getLikeNoticia() {
        return likeNoticia;
    }

    public void setLikeNoticia(long likeNoticia) {
        this.likeNoticia = likeNoticia;
    }

}
