/*
 * Stand-in (stubs/) for the Maps API's UiSettings: the stand-in map draws no map to move, so the
 * gesture settings have nothing to act on.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    public void setAllGesturesEnabled(boolean activos) {
    }

    public void setScrollGesturesEnabled(boolean activo) {
    }
}
