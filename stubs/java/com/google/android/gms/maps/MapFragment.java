/*
 * Stand-in (stubs/) for Google Play services' MapFragment. No map is rendered: its view lists the
 * markers of its GoogleMap, one row per marker title, and shows the info window of the tapped row.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MapFragment extends Fragment {
    private final GoogleMap mapa = new GoogleMap();

    /**
     * Never null here, unlike the Maps API, whose getMap gives null until the map is ready.
     */
    public GoogleMap getMap() {
        return mapa;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout vista = new LinearLayout(inflater.getContext());
        vista.setOrientation(LinearLayout.VERTICAL);
        mapa.mostrarEn(vista);
        return vista;
    }
}
