/*
 * Checks the shop locator end to end. The map puts one marker per stored shop, and opening a
 * marker's info window starts that shop's sheet. The GPS and network toggles follow the enabled
 * providers and add or drop location requests. A town search goes through the replaced Geocoder
 * and lists its addresses. The shop sheet hides empty fields and sends call and navigation
 * intents, and without Google Play services the map diverts to a screen offering to install them.
 * Every test starts from a fresh run with Play services installed and GPS present, and reaches the
 * map through the menu's "Tiendas" entry; GeocoderDePrueba's static fields choose what the
 * geocoder answers.
 */
package es.zenvara.telecorapp.tiendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import es.zenvara.telecorapp.Aplicacion;
import es.zenvara.telecorapp.EjecutorPruebas;
import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.inicio.MenuInicioActivity;
import es.zenvara.telecorapp.sqlite.OperarBBDD;
import es.zenvara.telecorapp.tiendas.objetos.Tienda;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(EjecutorPruebas.class)
@Config(shadows = TiendasTest.GeocoderDePrueba.class)
public class TiendasTest {

    /** Stands in for the device's geocoding service. */
    @Implements(Geocoder.class)
    public static class GeocoderDePrueba {
        /**
         * Addresses returned to every search; static, so preparar resets it to an empty list
         * before each test.
         */
        static List<Address> direcciones = new ArrayList<>();
        /**
         * When set, every search throws it instead of answering, which leads the map to its
         * service-unavailable toast.
         */
        static IOException fallo;

        @Implementation
        protected List<Address> getFromLocationName(String nombre, int maximo) throws IOException {
            if (fallo != null) {
                throw fallo;
            }
            return direcciones;
        }
    }

    private Context contexto;
    private MenuInicioActivity menu;

    @Before
    public void preparar() throws Exception {
        contexto = Aplicacion.preparar();
        menu = Aplicacion.arrancar();
        GeocoderDePrueba.direcciones = new ArrayList<>();
        GeocoderDePrueba.fallo = null;
        // The package is installed here so the map sees Play services;
        // sinServiciosDeGoogleTiendasOfreceInstalarlosOVolver deletes it to reach the other path.
        PackageInfo servicios = new PackageInfo();
        servicios.packageName = "com.google.android.gms";
        shadowOf(contexto.getPackageManager()).installPackage(servicios);
        // This only declares GPS hardware; whether each provider is enabled is set inside the
        // tests.
        shadowOf(contexto.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
    }

    @Test
    public void elMapaPoneUnMarcadorPorTiendaYSuGloboAbreLaTienda() {
        MapaTiendasActivity mapa = abrirMapa();

        List<String> titulos = new ArrayList<>();
        // The map fragment's view holds the info window container at index 0 and one TextView per
        // marker after it, hence the loop starting at 1.
        ViewGroup vista = (ViewGroup) mapaDe(mapa, R.id.mapa).getView();
        for (int i = 1; i < vista.getChildCount(); i++) {
            titulos.add(((TextView) vista.getChildAt(i)).getText().toString());
        }
        // Titles carry the "ZENVARA: " prefix and follow the order in which the shops are stored.
        assertEquals(Arrays.asList("ZENVARA: Zenvara Sol", "ZENVARA: Zenvara Diagonal", "ZENVARA: Zenvara Colón",
                "ZENVARA: Zenvara Sierpes"), titulos);

        Intent informacion = pulsarGlobo(mapa, "ZENVARA: Zenvara Colón");
        assertEquals(InformacionTiendaActivity.class.getName(), informacion.getComponent().getClassName());
        // The sheet receives the whole Tienda as a parcelable extra; "0003" is the shop behind the
        // tapped marker.
        assertEquals("0003", informacion.<Tienda>getParcelableExtra("tienda").getIdentificador());
    }

    @Test
    public void losBotonesDeUbicacionSiguenLasPosicionesYSinNingunoAvisa() {
        shadowOf(gestorUbicacion()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gestorUbicacion()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Aplicacion.pulsarEntrada(menu, "Tiendas");
        // The activity is built with a controller instead of Aplicacion.abrir so the test can
        // destroy it later and see its location requests removed.
        ActivityController<MapaTiendasActivity> control = Robolectric.buildActivity(MapaTiendasActivity.class,
                Aplicacion.siguiente(menu)).setup();
        MapaTiendasActivity mapa = control.get();
        assertTrue(((ToggleButton) mapa.findViewById(R.id.toggleGPS)).isChecked());
        assertTrue(((ToggleButton) mapa.findViewById(R.id.toggleRed)).isChecked());
        // With both providers on, GPS and network together hold a single request.
        assertEquals(1, peticionesDeUbicacion());

        Location posicion = new Location(LocationManager.GPS_PROVIDER);
        posicion.setLatitude(41.40);
        posicion.setLongitude(2.19);
        // A GPS fix at 41.40, 2.19 must move the camera there at zoom 14 once the main looper has
        // run.
        shadowOf(gestorUbicacion()).simulateLocation(posicion);
        shadowOf(Looper.getMainLooper()).idle();
        assertCamara(mapa, 41.40, 2.19, 14);
        control.destroy();
        // Destroying the map must remove its request, bringing the total down to 0.
        assertEquals(0, peticionesDeUbicacion());

        shadowOf(gestorUbicacion()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(gestorUbicacion()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, the toggles open unchecked, a toast warns, and the camera stays
        // at its fallback position 40.416876, -3.703342 with zoom 6.
        mapa = abrirMapa();
        assertFalse(((ToggleButton) mapa.findViewById(R.id.toggleGPS)).isChecked());
        assertFalse(((ToggleButton) mapa.findViewById(R.id.toggleRed)).isChecked());
        assertEquals(contexto.getString(R.string.toast_localizador_sin_sitemas_ubicacion), ShadowToast.getTextOfLatestToast());
        assertCamara(mapa, 40.416876, -3.703342, 6);
    }

    @Test
    public void buscarUnaLocalidadListaSusDireccionesYElegirUnaMueveElMapa() {
        GeocoderDePrueba.direcciones = Arrays.asList(direccion("Plaza del Ayuntamiento, Valencia", 39.4697, -0.3774),
                direccion("Calle Colón, Valencia", 39.4702, -0.3708));
        MapaTiendasActivity mapa = abrirMapa();

        AlertDialog dialogo = buscar(mapa, "Valencia");
        assertEquals(2, shadowOf(dialogo).getItems().length);
        // Choosing item 1, the second address, moves the camera to 39.4702, -0.3708 at zoom 14.
        shadowOf(dialogo).clickOnItem(1);
        assertCamara(mapa, 39.4702, -0.3708, 14);

        GeocoderDePrueba.fallo = new IOException("sin servicio");
        // The dialog read back after the failing search has no items, and the service toast is
        // shown.
        assertEquals(0, shadowOf(buscar(mapa, "Valencia")).getItems().length);
        assertEquals(contexto.getString(R.string.toast_localizador_servicio_no_disponible), ShadowToast.getTextOfLatestToast());
        // fallo is cleared at once so the next searches reach the no-results and no-internet
        // branches instead of throwing.
        GeocoderDePrueba.fallo = null;

        GeocoderDePrueba.direcciones = new ArrayList<>();
        buscar(mapa, "Ningunsitio");
        assertEquals(contexto.getString(R.string.toast_localizador_sin_resultados), ShadowToast.getTextOfLatestToast());

        // A null active network stands for no connection; the search then ends in the no-internet
        // toast.
        shadowOf((ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        buscar(mapa, "Valencia");
        assertEquals(contexto.getString(R.string.toast_localizador_sin_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laFichaDeTiendaOcultaLoVacioYLlamaOTrazaLaRuta() {
        MapaTiendasActivity mapa = abrirMapa();
        InformacionTiendaActivity ficha = Aplicacion.abrir(InformacionTiendaActivity.class,
                pulsarGlobo(mapa, "ZENVARA: Zenvara Colón"));

        assertEquals("Zenvara Colón", texto(ficha, R.id.localizador_tv_idnombre_tienda));
        assertEquals("960000003", texto(ficha, R.id.localizador_tv_telefono));
        // The Colón shop has neither fax nor schedule, so the values and their titles must all be
        // gone.
        for (int vacio : new int[]{R.id.localizador_tv_fax, R.id.localizador_tv_titulo_fax,
                R.id.localizador_tv_horario, R.id.localizador_tv_titulo_horario}) {
            assertEquals(View.GONE, ficha.findViewById(vacio).getVisibility());
        }
        // The sheet's own map, mapaInfoTienda, centres on the shop at zoom 16.
        assertCamara(ficha.getFragmentManager(), R.id.mapaInfoTienda, 39.4699, -0.3763, 16);

        assertEquals("tel:960000003", pulsar(ficha, R.id.localizador_btn_telefono, Intent.ACTION_CALL));
        // Car and walking routes share the ll= coordinates of the shop; walking only adds &mode=w.
        assertEquals("google.navigation:ll=39.4699,-0.3763", pulsar(ficha, R.id.localizador_btn_ruta_coche, Intent.ACTION_VIEW));
        assertEquals("google.navigation:ll=39.4699,-0.3763&mode=w", pulsar(ficha, R.id.localizador_btn_ruta_pie, Intent.ACTION_VIEW));
    }

    @Test
    public void unaTiendaSinNombreFaxNiHorarioMuestraElRestoDeSuFicha() {
        // Nulling the name, fax and schedule of shop 0004 reaches the null paths; the marker title
        // then reads "ZENVARA: null" because the name is joined to the prefix as it comes.
        OperarBBDD.ejecutarSQLenBBDD(contexto, "update Tiendas set Nombre=null, Fax=null, Horario=null where Identificador='0004';");
        InformacionTiendaActivity ficha = Aplicacion.abrir(InformacionTiendaActivity.class,
                pulsarGlobo(abrirMapa(), "ZENVARA: null"));

        // The name view hides along with fax and schedule, while the phone still shows.
        for (int vacio : new int[]{R.id.localizador_tv_idnombre_tienda, R.id.localizador_tv_fax, R.id.localizador_tv_horario}) {
            assertEquals(View.GONE, ficha.findViewById(vacio).getVisibility());
        }
        assertEquals("954000004", texto(ficha, R.id.localizador_tv_telefono));
    }

    @Test
    public void sinServiciosDeGoogleTiendasOfreceInstalarlosOVolver() {
        shadowOf(contexto.getPackageManager()).deletePackage("com.google.android.gms");
        MapaTiendasActivity mapa = abrirMapa();
        // Without the package, the map starts FaltaServiciosGoogleActivity instead of showing
        // shops.
        Intent falta = Aplicacion.siguiente(mapa);
        assertEquals(FaltaServiciosGoogleActivity.class.getName(), falta.getComponent().getClassName());

        FaltaServiciosGoogleActivity aviso = Aplicacion.abrir(FaltaServiciosGoogleActivity.class, falta);
        // Install opens the store page of com.google.android.gms and must finish the screen.
        assertEquals("market://details?id=com.google.android.gms", pulsar(aviso, R.id.localizador_btn_instalar, Intent.ACTION_VIEW));
        assertTrue(aviso.isFinishing());

        // A new instance is opened from the same intent because the first one is already
        // finishing.
        aviso = Aplicacion.abrir(FaltaServiciosGoogleActivity.class, falta);
        aviso.findViewById(R.id.localizador_btn_volver).performClick();
        assertTrue(aviso.isFinishing());
    }

    private MapaTiendasActivity abrirMapa() {
        Aplicacion.pulsarEntrada(menu, "Tiendas");
        // Tapping the entry only records the launch; Aplicacion.siguiente takes that intent and
        // Aplicacion.abrir builds the map from it.
        return Aplicacion.abrir(MapaTiendasActivity.class, Aplicacion.siguiente(menu));
    }

    private static MapFragment mapaDe(android.app.Activity actividad, int id) {
        return (MapFragment) actividad.getFragmentManager().findFragmentById(id);
    }

    /** Taps the marker's row, then its info window; returns what that opened. */
    private Intent pulsarGlobo(MapaTiendasActivity mapa, String titulo) {
        // Marker rows are matched by title and clicked; a title matching no row clicks nothing,
        // and the info window check below then fails.
        ViewGroup vista = (ViewGroup) mapaDe(mapa, R.id.mapa).getView();
        for (int i = 1; i < vista.getChildCount(); i++) {
            if (((TextView) vista.getChildAt(i)).getText().toString().equals(titulo)) {
                vista.getChildAt(i).performClick();
            }
        }
        // The clicked marker's info window is the first child of the container at index 0, and its
        // tv_title must show the same title before it is tapped.
        View globo = ((ViewGroup) vista.getChildAt(0)).getChildAt(0);
        assertEquals(titulo, ((TextView) globo.findViewById(R.id.tv_title)).getText().toString());
        globo.performClick();
        return Aplicacion.siguiente(mapa);
    }

    private AlertDialog buscar(MapaTiendasActivity mapa, String localidad) {
        ((EditText) mapa.getActionBar().getCustomView().findViewById(R.id.et_busqueda)).setText(localidad);
        // The search reads the text in the action bar's custom view, so the text is set before the
        // menu item is clicked.
        shadowOf(mapa).clickMenuItem(R.id.menu_item_mapa_buscar);
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestAlertDialog returns the last dialog shown, which can be one left from an
        // earlier search if this search showed none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Address direccion(String linea, double latitud, double longitud) {
        // The address carries one line and its coordinates; the dialog items and the camera checks
        // are made against those.
        Address direccion = new Address(new Locale("es", "ES"));
        direccion.setAddressLine(0, linea);
        direccion.setLatitude(latitud);
        direccion.setLongitude(longitud);
        return direccion;
    }

    private int peticionesDeUbicacion() {
        // Requests are summed over both providers, so the checks for 1 and 0 do not depend on
        // which provider holds the request.
        return shadowOf(gestorUbicacion()).getLocationRequests(LocationManager.GPS_PROVIDER).size()
                + shadowOf(gestorUbicacion()).getLocationRequests(LocationManager.NETWORK_PROVIDER).size();
    }

    private LocationManager gestorUbicacion() {
        return (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void assertCamara(MapaTiendasActivity mapa, double latitud, double longitud, float zoom) {
        assertCamara(mapa.getFragmentManager(), R.id.mapa, latitud, longitud, zoom);
    }

    private static void assertCamara(android.app.FragmentManager fragmentos, int id, double latitud, double longitud, float zoom) {
        CameraPosition camara = ((MapFragment) fragmentos.findFragmentById(id)).getMap().getCameraPosition();
        // Coordinates are compared within 1e-6 and the zoom exactly.
        assertEquals(latitud, camara.target.latitude, 1e-6);
        assertEquals(longitud, camara.target.longitude, 1e-6);
        assertEquals(zoom, camara.zoom, 0);
    }

    private static String texto(android.app.Activity actividad, int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }

    /** Taps the button and returns the data of the intent it sent with that action. */
    private static String pulsar(android.app.Activity actividad, int boton, String accion) {
        actividad.findViewById(boton).performClick();
        Intent enviado = shadowOf(actividad).getNextStartedActivity();
        assertEquals(accion, enviado.getAction());
        return enviado.getDataString();
    }
}
