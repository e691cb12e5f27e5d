/*
 * Float coordinate pair for one route point.
 */
package com.tallera.entry;

/**
 * One point of a workout route. A route is kept as the Gson JSON of a list of these, so the field
 * names are part of the stored form.
 */
public class Lats {
    float latitude;
    float longitude;

    /**
     * Longitude comes first here, the reverse of the field order; swapped arguments store a wrong
     * point without any error.
     */
    public Lats(float longitude, float latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
