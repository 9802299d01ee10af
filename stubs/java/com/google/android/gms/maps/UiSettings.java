/*
 * Stand-in (stubs/) for the Maps API's UiSettings: it keeps the gesture settings; the stand-in map
 * draws no map to move.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean gestos = true;
    private boolean desplazamiento = true;

    public void setAllGesturesEnabled(boolean activos) {
        gestos = activos;
        desplazamiento = activos;
    }

    public void setScrollGesturesEnabled(boolean activo) {
        desplazamiento = activo;
    }
}
