/*
 * Reports whether a hydrant has at least one sensor with type code 1; a null hydrant or sensor
 * list yields false.
 */
package com.dornenor.miriego;

import com.dornenor.miriego.model.Hydrant;
import com.dornenor.miriego.model.Sensor;

public class Utils {
    public static boolean tieneTransductorPresion(Hydrant hydrant) {
        if (hydrant != null && hydrant.getSensors() != null) {
            for (Sensor sensor : hydrant.getSensors())
                if (sensor.getType() == 1) {
                    return true;
                }
        }
        return false;
    }
}
