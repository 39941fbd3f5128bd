/*
 * Wraps either a Noticia or a Notification in one type and reduces either one to a single long
 * key, comparacion. Each constructor copies the source fields, sets the noticia flag and then
 * calls crearComparacion. For a news item that method uses the like count, and for a notification
 * it uses the received date and time. The fields of the other kind stay at their defaults.
 * getNotification rebuilds a Notification from the copied fields.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

public class NoticiaNotificacion implements Serializable {

    /**
     * Stays 0 until a constructor runs crearComparacion. setComparacion can overwrite it
     * afterwards.
     */
    private long comparacion = 0;


     /* ===========  NOTICIA =================*/

    private boolean noticia = false;
    private long idNoticia;
    private String urlNoticia;
    private String tituloNoticia;
    private String textoNoticia;
    private String linkNoticia;
    private long likeNoticia;

    /* ==========  NOTIFICACION =================*/


    public int id;
    public int type;
    public int hydrantId;
    public String dateReceived;
    public String message;
    public String dayReceived;

    /**
     * The flag has to be true before crearComparacion runs, because that method branches on it to
     * choose the like count as the key.
     */
    public NoticiaNotificacion(Noticia noticia) {
        this.idNoticia = noticia.getIdNoticia();
        this.urlNoticia = noticia.getUrlNoticia();
        this.tituloNoticia = noticia.getTituloNoticia();
        this.textoNoticia = noticia.getTextoNoticia();
        this.linkNoticia = noticia.getLinkNoticia();
        this.likeNoticia = noticia.getLikeNoticia();
        this.noticia = true;

        crearComparacion();

    }

    /**
     * dateReceived must be non-null and in the form crearComparacion parses, otherwise
     * construction throws.
     */
    public NoticiaNotificacion(Notification notification) {
        this.id = notification.id;
        this.type = notification.type;
        this.hydrantId = notification.hydrantId;
        this.dateReceived = notification.dateReceived;
        this.message = notification.message;
        this.dayReceived = notification.dayReceived;
        this.noticia = false;

        crearComparacion();
    }


    private void crearComparacion() {

        if (noticia) {
            this.comparacion = getLikeNoticia();
        } else {
            String[] fecha = dateReceived.split(" ");
            String dia = fecha[0].split("/")[2] + fecha[0].split("/")[1] + fecha[0].split("/")[0];
            String hora = fecha[1].split(":")[0] + fecha[1].split(":")[1] + fecha[1].split(":")[2];
            comparacion = Long.parseLong(dia + hora);
        }
    }

    public long getComparacion() {
        return comparacion;
    }

    public void setComparacion(long comparacion) {
        this.comparacion = comparacion;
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

    public int getId() {
        return id;
    }
    /**
     * Builds a new Notification from the copied fields. On an instance made from a Noticia these
     * are still 0 or null.
     */
    public Notification getNotification(){
        return new Notification(id,type,hydrantId,dateReceived,message,dayReceived);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHydrantId() {
        return hydrantId;
    }

    public void setHydrantId(int hydrantId) {
        this.hydrantId = hydrantId;
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDayReceived() {
        return dayReceived;
    }

    public void setDayReceived(String dayReceived) {
        this.dayReceived = dayReceived;
    }


    /**
     * True when built from a Noticia. setNoticia changes the flag but does not recompute
     * comparacion.
     */
    public boolean isNoticia() {
        return noticia;
    }

    public void setNoticia(boolean noticia) {
        this.noticia = noticia;
    }
}
