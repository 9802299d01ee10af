package es.zenvara.telecorapp.tiendas;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.sqlite.OperarBBDD;
import es.zenvara.telecorapp.tiendas.objetos.DialogoDirecciones;
import es.zenvara.telecorapp.tiendas.objetos.GloboInformacion;
import es.zenvara.telecorapp.tiendas.objetos.Tienda;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragmento que se encargara de informar al usuario de los distintos puntos donde se localizan las
 * tiendas.
 *
 */
public class MapaTiendasFragment extends Fragment {
    private GoogleMap mapa = null;
    private Activity actividad;
    private Context contexto;
    /**
     * Static and shared by every instance. It holds "GPS", "Red" or "Direccion", or "" until
     * onCreateView has set up the map.
     */
    private static String metodo = "";
    /**
     * Static, so the same manager and listener are reachable from buscar to stop updates.
     */
    private static LocationManager manejadorLocalizaciones;
    private static LocationListener listenerLocalizaciones;
    private ToggleButton toggleGPS;
    private ToggleButton toggleRed;
    private Location ultimaLocalizacionConocida;
    private String textoBusqueda;
    private Toast toast;
    /**
     * Maps each lower-cased, trimmed store name to its lower-cased, trimmed identifier, so a
     * tapped marker can be traced back to its store. Two stores with the same name keep only the
     * last identifier.
     */
    private HashMap<String, String> misTiendas;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mapa != null)
            mapa.clear();
        // Location updates end with the map; onResume of a new map asks for them again.
        if (listenerLocalizaciones != null)
            manejadorLocalizaciones.removeUpdates(listenerLocalizaciones);
    }

    @Override
    public void onResume() {
        super.onResume();
        // En caso de que se vaya hacia otra pestaña y se vuelva a la del MapaTiendas comprobamos
        // los parametros a modificar comprobando del mismo modo los parametros del GPS o de la Red.
        if(metodo != "") {
            // The toggle is only kept on if its provider is still enabled after the user comes
            // back, for example from the location settings.
            if (manejadorLocalizaciones.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && toggleRed.isChecked()) {
                localizacionNueva(manejadorLocalizaciones.
                        getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                metodo = "Red";
                toggleRed.setChecked(true);
            } else
                toggleRed.setChecked(false);


            // Checked after the network so that, when both are active, metodo ends as "GPS".
            if (manejadorLocalizaciones.isProviderEnabled(LocationManager.GPS_PROVIDER) && toggleGPS.isChecked()) {
                localizacionNueva(manejadorLocalizaciones.
                        getLastKnownLocation(LocationManager.GPS_PROVIDER));
                metodo = "GPS";
                toggleGPS.setChecked(true);
            } else
                toggleGPS.setChecked(false);


            // With no usable provider the camera returns to the default overview at zoom 6, and
            // manual address mode is used.
            if (!toggleGPS.isChecked() && !toggleRed.isChecked()) {
                actualizarPosicion(40.416876, -3.703342, 6);
                metodo = "Direccion";

                toast = Toast.makeText(actividad.getApplicationContext(), getResources().getString(R.string.toast_localizador_sin_sitemas_ubicacion),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
            // With "Direccion" nothing is registered and the camera stays where it is.
            comenzarLocalizacion(metodo);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        actividad = getActivity();
        contexto = actividad.getApplicationContext();
        actividad.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.tiendas_mapa,container,false);


        // Obtenemos el valor de codigo del estado de la instalacion de los Servicios de Google
        Integer googleServices =
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(actividad);

        // The whole map setup depends on Play Services being available. Otherwise only the install
        // screen is started, and the returned layout keeps its unconfigured views.
        if(googleServices == ConnectionResult.SUCCESS) {
            // Si tenemos los servicios google instalados seguimos.
            setUpMapIfNeeded();
            // This and the adapter calls below assume setUpMapIfNeeded obtained a non-null map.
            recorrerTiendasBBDD();
            //Cargar los adaptadores para los globos de informacion del mapa.
            mapa.setInfoWindowAdapter(new GloboInformacion(actividad));
            mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Titles have the form "ZENVARA: <name>", so the text after the first colon is
                    // the name. For example, "ZENVARA: Centro" becomes "centro" once trimmed and
                    // lower-cased, matching the keys in misTiendas. A name that itself contains
                    // ':' is cut at that colon.
                    String nombreT = marker.getTitle().split(":")[1];
                    String idTienda = misTiendas.get(nombreT.toLowerCase().trim());
                    Tienda tienda = OperarBBDD.recuperarTienda(contexto, idTienda);
                    // Null when the identifier is unknown or no name matched, in which case only a
                    // log line is written.
                    if(tienda != null) {
                        Intent i = new Intent(actividad, InformacionTiendaActivity.class);
                        i.putExtra("tienda", tienda);
                        startActivity(i);
                    } else {
                        Log.e(getClass().getSimpleName(), "l>No existe ningun registro de tienda " +
                                "asociado al marcador pulsado.");
                    }

                }
            });
            // Recogemos los elementos de la interfaz de procedencia del layout.
            toggleGPS = (ToggleButton)layout.findViewById(R.id.toggleGPS);
            toggleRed = (ToggleButton)layout.findViewById(R.id.toggleRed);

            // Realizamos una comprobacion de si hay GPS disponible para ver si
            // debemos eliminar de pantalla el botonGPS.
            PackageManager hardwareDisponible = actividad.getPackageManager();
            boolean gps = hardwareDisponible.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
            if(!gps)
                toggleGPS.setVisibility(ToggleButton.GONE);

            // Comportamiento del Button referente al GPS
            toggleGPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        metodo = "GPS";
                        // Nos aseguramos de que el GPS siempre este activo
                        // Para ello obtenemos los servicios de sistema y preguntamos
                        // Si cuenta con el GPS activado o no.
                        manejadorLocalizaciones = (LocationManager)actividad.
                                getSystemService(Context.LOCATION_SERVICE);
                        // If GPS is off, the system location settings open. Updates are still
                        // requested now, and onResume re-checks the provider when the user
                        // returns.
                        if(!manejadorLocalizaciones.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Intent activarGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(activarGPS);
                        }
                    } else {
                        // Comportamiento alternativo en caso de no cancelarse la Red.
                        if(!toggleRed.isChecked()) {
                            metodo = "Direccion";
                        } else
                            metodo = "Red";
                    }
                    comenzarLocalizacion(metodo);
                }
            });

            // Comportamiento del toggle de la Red con el fin de ir cambiando el modo
            // de actualizacion de la localizacion.
            toggleRed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        metodo = "Red";
                        manejadorLocalizaciones = (LocationManager)actividad.
                                getSystemService(Context.LOCATION_SERVICE);
                        if(!manejadorLocalizaciones.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            Intent activarRed = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(activarRed);
                        }
                    }
                    // GPS has priority over the network whichever toggle changed.
                    if(toggleGPS.isChecked())
                        metodo = "GPS";
                    if(!toggleGPS.isChecked() && !toggleRed.isChecked())
                        metodo = "Direccion";

                    comenzarLocalizacion(metodo);
                }
            });
            // Realizamos el desplazamiento inicial del mapa hacia un punto geografico en concreto.
            actualizarPosicion(40.416876, -3.703342, 6);

            // Obtenemos el servicio de localizaciones necesario para conseguir las coordenadas del
            // sistema que estemos usando.
            manejadorLocalizaciones = (LocationManager)actividad.
                    getSystemService(Context.LOCATION_SERVICE);

            // Comprobamos las opciones de la Red como del GPS habilitadas y nos posicionamos sobre
            // ellas; se comprueba primero la Red y despues el GPS, que prevalece si esta activo.
            if(manejadorLocalizaciones.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // getLastKnownLocation may return null; localizacionNueva ignores null.
                localizacionNueva(manejadorLocalizaciones.
                        getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                metodo = "Red";
                // Checking the toggle fires its listener, which also calls comenzarLocalizacion
                // before the call at the end of this block.
                toggleRed.setChecked(true);
            }


            if(manejadorLocalizaciones.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                localizacionNueva(manejadorLocalizaciones.
                        getLastKnownLocation(LocationManager.GPS_PROVIDER));
                metodo = "GPS";
                toggleGPS.setChecked(true);
            }

            if(!toggleGPS.isChecked() && !toggleRed.isChecked()) {
                metodo = "Direccion";

                toast = Toast.makeText(contexto, getResources().getString(R.string.toast_localizador_sin_sitemas_ubicacion),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
            comenzarLocalizacion(metodo);
        } else {
            // Si no tenemos los servicios de Google instalados debemos de lanzar un Intent para abrir
            // otra Activity donde se proporcione la solucion con un boton para instalarlo automaticamente.
            Log.e(getClass().getSimpleName(), "l>El dispositivo no cuenta con google services.");
            Intent intent = new Intent(actividad, FaltaServiciosGoogleActivity.class);
            startActivity(intent);
        }
        return layout;
    }

    /**
     * Metodo que se encarga de establecer la configuracion basica del mapa donde veremos todas las
     * tiendas.
     */
    private void setUpMapIfNeeded() {
        // Definimos el GoogleMap por su nivel de detalle tipo "NORMAL", con todas las opciones activadas
        if(mapa == null) {
            // getMap can return null while the map is not ready. The map is configured only the
            // first time it is obtained.
            mapa = ((MapFragment)getFragmentManager().findFragmentById(R.id.mapa)).getMap();
            if (mapa != null) {
                mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapa.getUiSettings().setAllGesturesEnabled(true);
                // The my-location layer requires location permission.
                mapa.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Metodo que se encarga de pedirle todas las tiendas a la BBDD y depositarlas en forma de un
     * ArrayList de forma que podremos recorrer este array para obtener todos los datos necesarios
     * de las tiendas. Un ejemplo de esto son las latitudes y las longitudes de forma que podemos
     * comenzar a pintar los marcadores en su ubicacion correspondiente.
     */
    private void recorrerTiendasBBDD() {
        ArrayList<Tienda> listaTiendas = OperarBBDD.recuperarListaTiendas(contexto);
        misTiendas = new HashMap<String, String>();
        if(listaTiendas != null && listaTiendas.size() > 0) {
            for(Tienda tienda : listaTiendas) {
                String titulo = "ZENVARA: " + tienda.getNombre();
                // The key normalisation must match the lookup in the info window click listener. A
                // store with no name is keyed "null", as its title reads.
                misTiendas.put(String.valueOf(tienda.getNombre()).toLowerCase().trim(),
                        tienda.getIdentificador().toLowerCase().trim());
                // Coordinates are parsed from strings. A store with a malformed value gets no
                // marker; the remaining stores still get theirs.
                try {
                    anadirMarcador(Double.valueOf(tienda.getLatitud()),
                            Double.valueOf(tienda.getLongitud()), titulo);
                } catch (RuntimeException sinCoordenadas) {
                    // This store cannot be placed on the map.
                }
            }
        } else {
            Log.e(getClass().getSimpleName(), "l>No se ha podido recuperar ninguna tienda de BBDD" +
                    " para poder recorrer todas las tiendas y proceder a pintar los marcadores.");
        }

    }

    /**
     * Metodo que une los objetos necesarios para crear un marcador y ponerlo en el mapa.
     *
     * @param lat latitud del lugar donde se pinta el marcador.
     * @param lng longitud del lugar donde se pinta el marcador.
     * @param titulo titulo del marcador en el mapa.
     */
    private void anadirMarcador(Double lat, Double lng, String titulo){
        //Se obtiene en ID del recurso drawable a partir de su nombre y del paquete
        int idIcono = getResources().getIdentifier("marcador", "drawable", actividad.getPackageName());
        mapa.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                .title(titulo).icon(BitmapDescriptorFactory.fromResource(idIcono)));
    }

    /**
     * Metodo que se encarga de buscar la direccion introducida en el editText mostrando el dialogo
     * de direcciones.
     *
     * @param texto direccion especificada por el usuario en el editText.
     * @param campoTexto EditText que captura la direccion, usado para ocultar el teclado.
     */
    protected void buscar(String texto, EditText campoTexto) {
        // Ocultamos el teclado para facilitar el poder visualizar el mapa.
        InputMethodManager imm =
                (InputMethodManager) actividad.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(campoTexto.getWindowToken(), 0);

        // Pediremos que se pare el localizador de usuarios; cuando el usuario vuelva a pulsar en
        // el gps o en la red se volvera a actualizar.
        if (listenerLocalizaciones != null)
            manejadorLocalizaciones.removeUpdates(listenerLocalizaciones);

        // The toast is shown only when switching from an automatic mode to manual.
        if(!metodo.equals("Direccion")){
            toast = Toast.makeText(contexto, getResources().getString(R.string.toast_localizador_sistema_manual),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
        metodo = "Direccion";
        // Unchecking fires the toggle listeners. Once both toggles are off, they leave metodo as
        // "Direccion".
        toggleGPS.setChecked(false);
        toggleRed.setChecked(false);

        // Antes de lanzar el Dialog de direcciones comprobamos la conectividad a Internet.
        if(conexionInternet()) {
            textoBusqueda = texto;
            DialogoDirecciones dialogFragmentDirecciones = DialogoDirecciones.newInstance(textoBusqueda);
            dialogFragmentDirecciones.setTargetFragment(this, 0);
            dialogFragmentDirecciones.show(getFragmentManager(), "Dialog");
            dialogFragmentDirecciones.onDestroyView();
        } else {
            toast = Toast.makeText(contexto, getResources().getString(R.string.toast_localizador_sin_internet),
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Metodo que controla el posicionamiento del mapa en funcion a la latitud, longitud y el zoom
     * que se introduzca en ello.
     *
     * @param latitud valor referente a la latitud a la que aplicaremos el movimiento del mapa.
     * @param longitud valor referente a la longitud a la que aplicaremos el movimiento del mapa.
     * @param zoom nivel de zoom que aplicaremos al mapa para obtener el nivel de detalle
     *                      del mapa.
     */
    public void actualizarPosicion(Double latitud, Double longitud, Integer zoom) {
        LatLng punto = new LatLng(latitud, longitud);
        CameraPosition posicionCamara = new CameraPosition.Builder().
                target(punto).zoom(zoom).build();
        CameraUpdate actualizacionCamara = CameraUpdateFactory.newCameraPosition(posicionCamara);
        mapa.animateCamera(actualizacionCamara);
    }

    /**
     * Este metodo gestiona todo lo referente al actualizador de posiciones del metodo seleccionado,
     * activando el localizador de ubicaciones y moviendo el mapa a la posicion.
     *
     * @param metodo puede ser ("GPS", "Red" u otro como "Direccion").
     */
    private void comenzarLocalizacion(String metodo) {
        // Only one listener is registered at a time: the previous one stops first. Any other
        // value, including "Direccion", then registers nothing.
        if (listenerLocalizaciones != null)
            manejadorLocalizaciones.removeUpdates(listenerLocalizaciones);
        if (metodo.equals("GPS") || metodo.equals("Red")) {
            //	Crear objeto localizador de eventos
            manejadorLocalizaciones = (LocationManager) actividad
                    .getSystemService(Context.LOCATION_SERVICE);
            //Crear objeto receptor de datos del GPS o de la Red
            listenerLocalizaciones = new LocationListener() {
                public void onLocationChanged(Location location) {
                    localizacionNueva(location);
                }
                public void onProviderDisabled(String provider) {
                }
                public void onProviderEnabled(String provider) {
                }
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };
            // The "tiempoRecolocacionUbicacion" property is the minimum time between updates in
            // milliseconds. parseInt throws if it is missing or not numeric.
            Integer tiempoRecolocacion = Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto)
                    .getPropiedad("tiempoRecolocacionUbicacion"));
            if (metodo.equals("GPS")) {
                ultimaLocalizacionConocida = manejadorLocalizaciones
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // A minimum distance of 0 delivers updates even when the device has not moved.
                manejadorLocalizaciones.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        tiempoRecolocacion, 0, listenerLocalizaciones);
            } else {
                ultimaLocalizacionConocida = manejadorLocalizaciones
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                manejadorLocalizaciones.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        tiempoRecolocacion, 0, listenerLocalizaciones);
            }
            // A null last known location leaves the camera unchanged.
            localizacionNueva(ultimaLocalizacionConocida);
        }
    }

    /**
     * Metodo que se encarga de mover el mapa a la localizacion recibida, comprobando antes que
     * no sea null.
     *
     * @param localizacion variable que nos indica la posicion del usuario en funcion
     *                               a la latitud y a la longitud.
     */
    private void localizacionNueva(Location localizacion) {
        // In manual mode incoming fixes are ignored, so the camera stays on the searched address.
        // Fixes move the camera at zoom 14.
        if (localizacion != null && !metodo.equals("Direccion")) {
            actualizarPosicion(localizacion.getLatitude(), localizacion.getLongitude(), 14);
        }
    }

    /**
     * Metodo hecho para comprobar si cuenta con conexion a Internet
     *
     * @return boolean, true para conexion OK, false para conexion KO.
     */
    public boolean conexionInternet() {
        ConnectivityManager cm = (ConnectivityManager) actividad.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoRed = cm.getActiveNetworkInfo();
        // A connection that is still connecting also counts as available.
        return (infoRed != null && infoRed.isConnectedOrConnecting());
    }
}
