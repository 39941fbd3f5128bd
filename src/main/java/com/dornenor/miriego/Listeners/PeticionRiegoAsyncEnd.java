/*
 * Callback receiving an int code and a String response.
 */
package com.dornenor.miriego.Listeners;

public interface PeticionRiegoAsyncEnd {
    void onEnd(int code, String response);
}
