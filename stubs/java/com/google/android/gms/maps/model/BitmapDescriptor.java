/*
 * Stand-in (stubs/) for the Maps API's BitmapDescriptor: the drawable a marker is drawn with.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int recurso;

    BitmapDescriptor(int recurso) {
        this.recurso = recurso;
    }
}
