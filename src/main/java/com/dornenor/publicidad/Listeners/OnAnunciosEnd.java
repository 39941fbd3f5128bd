/*
 * Single-method callback that hands over an Anuncios object holding the mini ad list.
 */
package com.dornenor.publicidad.Listeners;

import com.dornenor.publicidad.Objetos.Anuncios;

public interface OnAnunciosEnd {
    void onEnd(Anuncios anuncios);
}
