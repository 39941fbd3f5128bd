/*
 * Callback that delivers a success flag together with a list of Texto objects.
 */
package com.dornenor.rgpd.Listeners;

import com.dornenor.rgpd.Objetos.Texto;

import java.util.ArrayList;

public interface OnTextosEnd {
    void onEnd(boolean correcto, ArrayList<Texto> avisos);
}
