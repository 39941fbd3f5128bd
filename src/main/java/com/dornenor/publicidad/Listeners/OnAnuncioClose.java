/*
 * Single-method callback that hands one Boolean result back to its caller.
 */
package com.dornenor.publicidad.Listeners;

public interface OnAnuncioClose {
    void onEnd(Boolean cerrado);
}
