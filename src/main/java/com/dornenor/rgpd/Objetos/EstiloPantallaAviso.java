/*
 * Holds optional style settings for a notice screen: the icon, the accept button and the text
 * padding. It extends EstiloPadre and is Serializable. Each field starts as null. Its getter
 * returns the stored value, or a built-in default while the field is unset, so a getter never
 * returns null. Setters store exactly what they are given, so passing null brings the default
 * back.
 */
package com.dornenor.rgpd.Objetos;

import android.view.Gravity;

import com.example.rgpd.R;

import java.io.Serializable;

public class EstiloPantallaAviso extends EstiloPadre implements Serializable {
    /**
     * Unset means the getter falls back to Gravity.CENTER_HORIZONTAL.
     */
    private Integer gravityIcon;
    private Integer srcIcon;
    private Integer widthIcon;
    private Integer marginTopIcon; // Margen superior del icono.
    private Integer marginBottomIcon; // Separación entre el icono y el texto.

    private Integer textColorAceptar;
    private Integer backgroundColorAceptar;
    private Integer textFontAceptar; // Familia tipográfica.
    private Integer textSizeAceptar;
    private Integer margenAceptar;

    private Integer paddingTextos;

    /**
     * For example, setGravityIcon(Gravity.LEFT) followed by setGravityIcon(null) makes this return
     * CENTER_HORIZONTAL again.
     */
    public Integer getGravityIcon() {
        return (gravityIcon == null) ? Gravity.CENTER_HORIZONTAL : gravityIcon;
    }

    public void setGravityIcon(Integer gravityIcon) {
        this.gravityIcon = gravityIcon;
    }

    /**
     * The fallback is the drawable resource id R.drawable.ic_launcher.
     */
    public Integer getSrcIcon() {
        return (srcIcon == null) ? R.drawable.ic_launcher : srcIcon;
    }

    public void setSrcIcon(Integer srcIcon) {
        this.srcIcon = srcIcon;
    }

    /**
     * The fallback is a dimension resource id, not a width in pixels, so a set value is returned
     * as stored and is not converted.
     */
    public Integer getWidthIcon() {
        return (widthIcon == null) ? R.dimen.ancho_icono : widthIcon;
    }

    public void setWidthIcon(Integer widthIcon) {
        this.widthIcon = widthIcon;
    }

    public Integer getMarginTopIcon() {
        return (marginTopIcon == null) ? R.dimen.margen_superior_icono : marginTopIcon;
    }

    public void setMarginTopIcon(Integer marginTopIcon) {
        this.marginTopIcon = marginTopIcon;
    }

    public Integer getMarginBottomIcon() {
        return (marginBottomIcon == null) ? R.dimen.separacion_icono_texto : marginBottomIcon;
    }

    public void setMarginBottomIcon(Integer marginBottomIcon) {
        this.marginBottomIcon = marginBottomIcon;
    }

    /**
     * The color fallbacks here and in getBackgroundColorAceptar are R.color resource ids, not ARGB
     * values.
     */
    public Integer getTextColorAceptar() {
        return (textColorAceptar == null) ? R.color.color_texto_boton_aceptar : textColorAceptar;
    }

    public void setTextColorAceptar(Integer textColorAceptar) {
        this.textColorAceptar = textColorAceptar;
    }

    public Integer getBackgroundColorAceptar() {
        return (backgroundColorAceptar == null) ? R.color.color_fondo_boton_aceptar : backgroundColorAceptar;
    }

    public void setBackgroundColorAceptar(Integer backgroundColorAceptar) {
        this.backgroundColorAceptar = backgroundColorAceptar;
    }

    /**
     * The fallback is the font resource id R.font.robotomedium.
     */
    public Integer getTextFontAceptar() {
        return (textFontAceptar == null) ? R.font.robotomedium : textFontAceptar;
    }

    public void setTextFontAceptar(Integer textFontAceptar) {
        this.textFontAceptar = textFontAceptar;
    }

    public Integer getTextSizeAceptar() {
        return (textSizeAceptar == null) ? R.dimen.text_size_aceptar : textSizeAceptar;
    }

    public void setTextSizeAceptar(Integer textSizeAceptar) {
        this.textSizeAceptar = textSizeAceptar;
    }

    /**
     * Gives one margin value for the accept button, with no per-side split.
     */
    public Integer getMargenAceptar() {
        return (margenAceptar == null) ? R.dimen.margen_general_boton_aceptar : margenAceptar;
    }

    public void setMargenAceptar(Integer margenAceptar) {
        this.margenAceptar = margenAceptar;
    }

    /**
     * Falls back to the R.dimen.padding_contenido resource id.
     */
    public Integer getPaddingTextos() {
        return (paddingTextos == null) ? R.dimen.padding_contenido : paddingTextos;
    }

    public void setPaddingTextos(Integer paddingTextos) {
        this.paddingTextos = paddingTextos;
    }
}
