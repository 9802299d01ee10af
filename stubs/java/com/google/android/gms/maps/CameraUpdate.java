/*
 * Stand-in (stubs/) for the Maps API's CameraUpdate: the camera position it moves to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition posicion;

    CameraUpdate(CameraPosition posicion) {
        this.posicion = posicion;
    }
}
