/*
 * Longitude/latitude pair; being Serializable, it can be put in a Bundle or Intent extra as is.
 */
package normenex.hgt.android.models;

import java.io.Serializable;

/**
 * Longitude and latitude; the constructor takes longitude first.
 */
public class LngLat implements Serializable
{
    private double lng;

    private double lat;

    public LngLat()
    {
    }

    /**
     * Longitude comes first; passing (lat, lng) gives a swapped point with no error.
     */
    public LngLat(double lng, double lat)
    {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }
}
