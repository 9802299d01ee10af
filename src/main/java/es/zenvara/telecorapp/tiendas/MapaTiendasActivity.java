/*
 * Hosts the store map fragment over the whole content area and forwards each locality search from
 * the action bar to it.
 */
package es.zenvara.telecorapp.tiendas;

import android.os.Bundle;
import android.widget.EditText;

import es.zenvara.telecorapp.actionbar.BarraAccionesTiendasMapa;

/**
 * Pantalla del mapa de tiendas: muestra MapaTiendasFragment bajo la barra de acciones con el
 * buscador de localidades, y le pasa cada busqueda.
 */
public class MapaTiendasActivity extends BarraAccionesTiendasMapa {

    private MapaTiendasFragment mapaTiendas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start adds the fragment. After a recreation the fragment manager has already
        // restored it, so the code looks it up instead of stacking a second map in the same
        // container.
        if (savedInstanceState == null) {
            mapaTiendas = new MapaTiendasFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, mapaTiendas).commit();
        } else {
            // The lookup is by container id, so this relies on the map being the only fragment in
            // android.R.id.content.
            mapaTiendas = (MapaTiendasFragment) getFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void buscar(String localidad, EditText buscador) {
        // Uses the reference that onCreate set on either path, so searches must not arrive before
        // onCreate has run.
        mapaTiendas.buscar(localidad, buscador);
    }
}
