/*
 * Stand-in (stubs/) for Google Play services' GoogleMap. It keeps its markers and camera position
 * and draws no map: MapFragment's view shows one row per marker title; tapping a row shows that
 * marker's info window, built by the InfoWindowAdapter, and tapping the window calls the
 * OnInfoWindowClickListener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> marcadores = new ArrayList<Marker>();
    private final UiSettings ajustes = new UiSettings();
    private CameraPosition posicionCamara;
    private InfoWindowAdapter adaptadorVentana;
    private OnInfoWindowClickListener escuchadorVentana;
    private LinearLayout vista;
    private FrameLayout ventana;

    /** Lo llama MapFragment al crear su vista: la primera fila es la ventana de informacion. */
    void mostrarEn(LinearLayout vista) {
        this.vista = vista;
        ventana = new FrameLayout(vista.getContext());
        vista.addView(ventana);
        for (Marker marcador : marcadores) {
            anadirFila(marcador);
        }
    }

    public Marker addMarker(MarkerOptions opciones) {
        final Marker marcador = new Marker(this, opciones);
        marcadores.add(marcador);
        if (vista != null) {
            anadirFila(marcador);
        }
        return marcador;
    }

    private void anadirFila(final Marker marcador) {
        TextView fila = new TextView(vista.getContext());
        fila.setText(marcador.getTitle());
        fila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcador.showInfoWindow();
            }
        });
        vista.addView(fila);
    }

    /** Muestra la ventana de informacion del marcador (Marker.showInfoWindow). */
    public void mostrarVentana(final Marker marcador) {
        if (vista == null) {
            return;
        }
        View contenido = adaptadorVentana == null ? null : adaptadorVentana.getInfoWindow(marcador);
        if (contenido == null && adaptadorVentana != null) {
            contenido = adaptadorVentana.getInfoContents(marcador);
        }
        if (contenido == null) {
            TextView titulo = new TextView(vista.getContext());
            titulo.setText(marcador.getTitle());
            contenido = titulo;
        }
        // The adapter may hand back the same view for every marker.
        if (contenido.getParent() != null) {
            ((ViewGroup) contenido.getParent()).removeView(contenido);
        }
        ventana.removeAllViews();
        // The adapter's view is added as a live view, so its own clickable children get taps,
        // unlike the Maps API, which draws the info window as a still image.
        ventana.addView(contenido);
        contenido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (escuchadorVentana != null) {
                    escuchadorVentana.onInfoWindowClick(marcador);
                }
            }
        });
    }

    public void clear() {
        marcadores.clear();
        if (vista != null) {
            vista.removeViews(1, vista.getChildCount() - 1);
            ventana.removeAllViews();
        }
    }

    /**
     * The position is stored at once with no animation, unlike the Maps API, which moves the
     * camera over time.
     */
    public void animateCamera(CameraUpdate actualizacion) {
        posicionCamara = actualizacion.posicion;
    }

    /**
     * Null until animateCamera is first called, unlike the Maps API, which always reports the
     * camera's current position.
     */
    public CameraPosition getCameraPosition() {
        return posicionCamara;
    }

    public UiSettings getUiSettings() {
        return ajustes;
    }

    /** No map is drawn, so there is no map type or my-location layer to show. */
    public void setMapType(int tipo) {
    }

    public void setMyLocationEnabled(boolean activada) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adaptador) {
        adaptadorVentana = adaptador;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener escuchador) {
        escuchadorVentana = escuchador;
    }
}
