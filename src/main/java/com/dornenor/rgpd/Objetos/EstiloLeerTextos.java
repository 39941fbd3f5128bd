/*
 * Holds optional styling for a screen of collapsible header and content sections, extending the
 * toolbar settings of EstiloPadre. Every setting is a nullable Integer: a setter stores the value
 * as given, including null, and the getter returns it or a fixed default when it is null. Colors,
 * dimensions and fonts are returned as R resource identifiers that the caller resolves. Gravity
 * settings return Gravity constants. The fields and defaults mirror EstiloFichaTextos, except that
 * header paddings default to padding_headers and content text size defaults to size_text_content.
 */
package com.dornenor.rgpd.Objetos;

import android.view.Gravity;

import com.example.rgpd.R;

import java.io.Serializable;

/**
 * Declares 21 own settings (ten header, two separator, nine content) and shares no fields with
 * EstiloFichaTextos, so a style built for one cannot be reused as the other.
 */
public class EstiloLeerTextos extends EstiloPadre implements Serializable {
        
    //Datos visuales de las cabeceras
    private Integer   backgroundColorCollapseHeaders;
    /**
     * Null in any of these fields means "use the default", which is why they are boxed Integers.
     */
    private Integer   textColorCollapseHeaders;
    private Integer   textSizeCollapseHeaders;
    private Integer   textFontCollapseHeaders;
    private Integer   textGravityCollapseHeaders;
    private Integer   heightCollapseHeaders;
    private Integer   paddingLeftCollapseHeaders;
    private Integer   paddingRightCollapseHeaders;
    private Integer   paddingTopCollapseHeaders;
    private Integer   paddingBottomCollapseHeaders;

    //Datos visuales de la línea de separación entre la cabecera y el contenido
    private Integer heightHeadersCollapseSeparator;
    private Integer backgroundColorCollapseHeaderSeparator;

    //Datos visuales del contenido
    private Integer backgroundColorCollapseContent;
    private Integer textColorCollapseContent;
    private Integer textSizeCollapseContent;
    private Integer textFontCollapseContent;
    private Integer textGravityCollapseContent;
    private Integer paddingLeftCollapseContent;
    private Integer paddingRightCollapseContent;
    private Integer paddingTopCollapseContent;
    private Integer paddingBottomCollapseContent;

    /**
     * Example: a new instance returns R.color.color_fondo_cabecera; after a set with R.color.x it
     * returns R.color.x, and after a set with null it returns the default again.
     */
    public Integer getBackgroundColorCollapseHeaders() {
        return backgroundColorCollapseHeaders == null ? R.color.color_fondo_cabecera : backgroundColorCollapseHeaders;
    }

    public void setBackgroundColorCollapseHeaders(Integer backgroundColorCollapseHeaders) {
        this.backgroundColorCollapseHeaders = backgroundColorCollapseHeaders;
    }

    public Integer getTextColorCollapseHeaders() {
        return textColorCollapseHeaders == null ? R.color.color_texto_cabecera : textColorCollapseHeaders;
    }

    public void setTextColorCollapseHeaders(Integer textColorCollapseHeaders) {
        this.textColorCollapseHeaders = textColorCollapseHeaders;
    }

    /**
     * Header text shares the toolbar's default size resource, size_text_toolbar, while content
     * text here uses a separate one.
     */
    public Integer getTextSizeCollapseHeaders() {
        return textSizeCollapseHeaders == null ? R.dimen.size_text_toolbar : textSizeCollapseHeaders;
    }

    public void setTextSizeCollapseHeaders(Integer textSizeCollapseHeaders) {
        this.textSizeCollapseHeaders = textSizeCollapseHeaders;
    }

    public Integer getTextFontCollapseHeaders() {
        return textFontCollapseHeaders == null ? R.font.robotomedium : textFontCollapseHeaders;
    }

    public void setTextFontCollapseHeaders(Integer textFontCollapseHeaders) {
        this.textFontCollapseHeaders = textFontCollapseHeaders;
    }

    /**
     * The result is a Gravity flag value rather than a resource ID, so it needs no lookup.
     */
    public Integer getTextGravityCollapseHeaders() {
        return textGravityCollapseHeaders == null ? Gravity.CENTER_VERTICAL : textGravityCollapseHeaders;
    }

    public void setTextGravityCollapseHeaders(Integer textGravityCollapseHeaders) {
        this.textGravityCollapseHeaders = textGravityCollapseHeaders;
    }

    /**
     * Returns a dimension resource ID that must be converted to pixels before it is applied as a
     * height.
     */
    public Integer getHeightCollapseHeaders() {
        return heightCollapseHeaders == null ? R.dimen.alto_cabecera : heightCollapseHeaders;
    }

    public void setHeightCollapseHeaders(Integer heightCollapseHeaders) {
        this.heightCollapseHeaders = heightCollapseHeaders;
    }

    /**
     * Header paddings here default to padding_headers, a different resource from the content
     * paddings' padding_contenido, so header and content insets can differ.
     */
    public Integer getPaddingLeftCollapseHeaders() {
        return paddingLeftCollapseHeaders == null ? R.dimen.padding_headers : paddingLeftCollapseHeaders;
    }

    public void setPaddingLeftCollapseHeaders(Integer paddingLeftCollapseHeaders) {
        this.paddingLeftCollapseHeaders = paddingLeftCollapseHeaders;
    }

    public Integer getPaddingRightCollapseHeaders() {
        return paddingRightCollapseHeaders == null ? R.dimen.padding_headers : paddingRightCollapseHeaders;
    }

    public void setPaddingRightCollapseHeaders(Integer paddingRightCollapseHeaders) {
        this.paddingRightCollapseHeaders = paddingRightCollapseHeaders;
    }

    public Integer getPaddingTopCollapseHeaders() {
        return paddingTopCollapseHeaders == null ? R.dimen.padding_headers : paddingTopCollapseHeaders;
    }

    public void setPaddingTopCollapseHeaders(Integer paddingTopCollapseHeaders) {
        this.paddingTopCollapseHeaders = paddingTopCollapseHeaders;
    }

    /**
     * Each side is independent, so overriding only left padding keeps right, top and bottom at
     * padding_headers.
     */
    public Integer getPaddingBottomCollapseHeaders() {
        return paddingBottomCollapseHeaders == null ? R.dimen.padding_headers : paddingBottomCollapseHeaders;
    }

    public void setPaddingBottomCollapseHeaders(Integer paddingBottomCollapseHeaders) {
        this.paddingBottomCollapseHeaders = paddingBottomCollapseHeaders;
    }

    /**
     * The separator line has its own height and color, defaulting to alto_division_cabecera and
     * color_fondo_division.
     */
    public Integer getHeightHeadersCollapseSeparator() {
        return heightHeadersCollapseSeparator == null ? R.dimen.alto_division_cabecera : heightHeadersCollapseSeparator;
    }

    public void setHeightHeadersCollapseSeparator(Integer heightHeadersCollapseSeparator) {
        this.heightHeadersCollapseSeparator = heightHeadersCollapseSeparator;
    }

    public Integer getBackgroundColorCollapseHeaderSeparator() {
        return backgroundColorCollapseHeaderSeparator == null ? R.color.color_fondo_division : backgroundColorCollapseHeaderSeparator;
    }

    public void setBackgroundColorCollapseHeaderSeparator(Integer backgroundColorCollapseHeaderSeparator) {
        this.backgroundColorCollapseHeaderSeparator = backgroundColorCollapseHeaderSeparator;
    }

    /**
     * Content background and text colors default to resources distinct from the header ones.
     */
    public Integer getBackgroundColorCollapseContent() {
        return backgroundColorCollapseContent == null ? R.color.color_fondo_contenido : backgroundColorCollapseContent;
    }

    public void setBackgroundColorCollapseContent(Integer backgroundColorCollapseContent) {
        this.backgroundColorCollapseContent = backgroundColorCollapseContent;
    }

    public Integer getTextColorCollapseContent() {
        return textColorCollapseContent == null ? R.color.color_texto_contenido : textColorCollapseContent;
    }

    public void setTextColorCollapseContent(Integer textColorCollapseContent) {
        this.textColorCollapseContent = textColorCollapseContent;
    }

    /**
     * Defaults to size_text_content, unlike EstiloFichaTextos, whose content text falls back to
     * size_text_toolbar.
     */
    public Integer getTextSizeCollapseContent() {
        return textSizeCollapseContent == null ? R.dimen.size_text_content : textSizeCollapseContent;
    }

    public void setTextSizeCollapseContent(Integer textSizeCollapseContent) {
        this.textSizeCollapseContent = textSizeCollapseContent;
    }

    public Integer getTextFontCollapseContent() {
        return textFontCollapseContent == null ? R.font.robotomedium : textFontCollapseContent;
    }

    public void setTextFontCollapseContent(Integer textFontCollapseContent) {
        this.textFontCollapseContent = textFontCollapseContent;
    }

    /**
     * Gravity.LEFT is an absolute side, so the text is not mirrored in right-to-left layouts.
     */
    public Integer getTextGravityCollapseContent() {
        return textGravityCollapseContent == null ? Gravity.LEFT : textGravityCollapseContent;
    }

    public void setTextGravityCollapseContent(Integer textGravityCollapseContent) {
        this.textGravityCollapseContent = textGravityCollapseContent;
    }

    /**
     * All four content paddings fall back to padding_contenido individually when left null.
     */
    public Integer getPaddingLeftCollapseContent() {
        return paddingLeftCollapseContent == null ? R.dimen.padding_contenido : paddingLeftCollapseContent;
    }

    public void setPaddingLeftCollapseContent(Integer paddingLeftCollapseContent) {
        this.paddingLeftCollapseContent = paddingLeftCollapseContent;
    }

    public Integer getPaddingRightCollapseContent() {
        return paddingRightCollapseContent == null ? R.dimen.padding_contenido : paddingRightCollapseContent;
    }

    public void setPaddingRightCollapseContent(Integer paddingRightCollapseContent) {
        this.paddingRightCollapseContent = paddingRightCollapseContent;
    }

    public Integer getPaddingTopCollapseContent() {
        return paddingTopCollapseContent == null ? R.dimen.padding_contenido : paddingTopCollapseContent;
    }

    public void setPaddingTopCollapseContent(Integer paddingTopCollapseContent) {
        this.paddingTopCollapseContent = paddingTopCollapseContent;
    }

    public Integer getPaddingBottomCollapseContent() {
        return paddingBottomCollapseContent == null ? R.dimen.padding_contenido : paddingBottomCollapseContent;
    }

    /**
     * Setters accept null, which restores the getter's default; no range or resource type is
     * checked.
     */
    public void setPaddingBottomCollapseContent(Integer paddingBottomCollapseContent) {
        this.paddingBottomCollapseContent = paddingBottomCollapseContent;
    }

    
}
