/*
 * A read-only pair of latitude and longitude: no constructor sets them and there are no setters.
 */
package com.dornenor.miriego.model;

import java.io.Serializable;

/**
 * A hydrant's map position.
 */
public class Position implements Serializable {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
