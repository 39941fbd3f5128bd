/*
 * Holds the toolbar styling and shared configuration key names that both style classes inherit.
 * Toolbar settings follow the same pattern as the subclasses: a nullable field that the getter
 * replaces with a default resource ID or View/Gravity constant when it is null. The class is
 * Serializable so that subclasses are serializable with these fields included.
 */
package com.dornenor.rgpd.Objetos;

import android.view.Gravity;
import android.view.View;

import com.example.rgpd.R;

import java.io.Serializable;

public class EstiloPadre implements Serializable {

    //Tags necesarios para la configuración
    public static final String TAG_ID_APP = "id_app";
    /**
     * These string constants are key names kept in one place for callers. Nothing in this class
     * reads them.
     */
    public static final String TAG_CODIGO_USUARIO = "codigo_usuario";
    public static final String TAG_CUSTOMIZACION_LISTA = "customizacion_lista";
    public static final String TAG_CUSTOMIZACION_AVISOS = "customizacion";
    public static final String TAG_IDIOMA = "idioma";

    //Datos visuales del toolbar
    private Integer visibilityToolbar;
    private Integer backgroundColorToolbar;
    private Integer textColorToolbar;
    private Integer textSizeToolbar;
    private Integer textFontToolbar;
    private Integer textGravityToolbar;

    public Integer getBackgroundColorToolbar() {
        return backgroundColorToolbar == null ? R.color.color_fondo_toolbar : backgroundColorToolbar;
    }

    public void setBackgroundColorToolbar(Integer backgroundColorToolbar) {
        this.backgroundColorToolbar = backgroundColorToolbar;
    }

    public Integer getTextColorToolbar() {
        return textColorToolbar == null ? R.color.color_texto_toolbar : textColorToolbar;
    }

    public void setTextColorToolbar(Integer textColorToolbar) {
        this.textColorToolbar = textColorToolbar;
    }

    /**
     * This default resource is also the header text size default in both subclasses.
     */
    public Integer getTextSizeToolbar() {
        return textSizeToolbar == null ? R.dimen.size_text_toolbar : textSizeToolbar;
    }

    public void setTextSizeToolbar(Integer textSizeToolbar) {
        this.textSizeToolbar = textSizeToolbar;
    }

    public Integer getTextFontToolbar() {
        return textFontToolbar == null ? R.font.robotomedium : textFontToolbar;
    }

    public void setTextFontToolbar(Integer textFontToolbar) {
        this.textFontToolbar = textFontToolbar;
    }

    /**
     * Defaults to Gravity.CENTER, which centers on both axes.
     */
    public Integer getTextGravityToolbar() {
        return textGravityToolbar == null ? (Gravity.CENTER) : textGravityToolbar;
    }

    public void setTextGravityToolbar(Integer textGravityToolbar) {
        this.textGravityToolbar = textGravityToolbar;
    }

    /**
     * Defaults to View.GONE, so the toolbar is hidden and takes no space unless a visibility is
     * set explicitly.
     */
    public Integer getVisibilityToolbar() {
        return visibilityToolbar == null ? View.GONE : visibilityToolbar;
    }

    /**
     * Unlike the other setters, this one takes a primitive int, so it cannot store null. Once set,
     * the GONE default cannot be restored through it.
     */
    public void setVisibilityToolbar(int visibilityToolbar) {
        this.visibilityToolbar = visibilityToolbar;
    }
}
