/*
 * Stand-in (stubs/) for the Maps API's BitmapDescriptorFactory.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int recurso) {
        return new BitmapDescriptor(recurso);
    }
}
