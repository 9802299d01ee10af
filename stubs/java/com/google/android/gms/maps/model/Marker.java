/*
 * Stand-in (stubs/) for the Maps API's Marker.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap mapa;
    private final MarkerOptions opciones;

    public Marker(GoogleMap mapa, MarkerOptions opciones) {
        this.mapa = mapa;
        this.opciones = opciones;
    }

    public String getTitle() {
        return opciones.getTitle();
    }

    /**
     * Always null here, while the Maps API returns the snippet set in MarkerOptions.
     */
    public String getSnippet() {
        return null;
    }

    public LatLng getPosition() {
        return opciones.getPosition();
    }

    public void showInfoWindow() {
        mapa.mostrarVentana(this);
    }
}
