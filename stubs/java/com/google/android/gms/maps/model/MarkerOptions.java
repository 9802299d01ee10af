/*
 * Stand-in (stubs/) for the Maps API's MarkerOptions.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng posicion;
    private String titulo;
    private BitmapDescriptor icono;

    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public MarkerOptions title(String titulo) {
        this.titulo = titulo;
        return this;
    }

    /**
     * Kept but never read here, while the Maps API draws the marker with it.
     */
    public MarkerOptions icon(BitmapDescriptor icono) {
        this.icono = icono;
        return this;
    }

    public LatLng getPosition() {
        return posicion;
    }

    public String getTitle() {
        return titulo;
    }
}
