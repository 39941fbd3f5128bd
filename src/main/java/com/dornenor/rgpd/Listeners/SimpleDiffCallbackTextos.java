package com.dornenor.rgpd.Listeners;

import android.support.v7.util.DiffUtil;

import com.dornenor.rgpd.Objetos.Texto;

import java.util.List;

/**
 * Compares the old and new lists of the reading screen: a row is the same when it is the same
 * kind (header or text) with the same name, and unchanged when its content and state match too.
 */
public class SimpleDiffCallbackTextos extends DiffUtil.Callback {
    private final List<Texto> viejos, nuevos;

    public SimpleDiffCallbackTextos(List<Texto> viejos, List<Texto> nuevos) {
        this.viejos = viejos;
        this.nuevos = nuevos;
    }

    @Override
    public int getOldListSize() {
        return viejos.size();
    }

    @Override
    public int getNewListSize() {
        return nuevos.size();
    }

    @Override
    public boolean areItemsTheSame(int viejo, int nuevo) {
        Texto a = viejos.get(viejo), b = nuevos.get(nuevo);
        // getClass compares the exact subclass, so a header and a text with the same name and
        // document type are still different rows.
        return a.getClass() == b.getClass() && a.getTipoDocumentoId() == b.getTipoDocumentoId()
                && equal(a.getNombre(), b.getNombre());
    }

    @Override
    public boolean areContentsTheSame(int viejo, int nuevo) {
        Texto a = viejos.get(viejo), b = nuevos.get(nuevo);
        // abiertoRespuesta counts as content, so opening or closing a text rebinds its row.
        return equal(a.getContenido(), b.getContenido()) && a.isAbiertoRespuesta() == b.isAbiertoRespuesta();
    }

    /**
     * String equality that tolerates nulls: two nulls are equal, but null and a string are not.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
