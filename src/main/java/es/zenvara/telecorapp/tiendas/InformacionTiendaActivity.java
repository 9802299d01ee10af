package es.zenvara.telecorapp.tiendas;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.actionbar.BarraAcciones;
import es.zenvara.telecorapp.comunes.tipografia.FuenteButton;
import es.zenvara.telecorapp.tiendas.objetos.Tienda;

/**
 * Clase que se encarga de mostrarnos la informacion pertinente sobre la tienda que hayamos
 * pulsado en el MapaTiendasFragment
 *
 */
public class InformacionTiendaActivity extends BarraAcciones {
    private Tienda tienda;
    private MapFragment fragmentoMapa = null;
    private GoogleMap mapa = null;

    /**
     * Metodo que organiza el comportamiento inicial de la GUI
     *
     * Realiza una comprobacion de si existe la funcionalidad de GPS en el
     * dispositivo del usuario para poder establecer la visibilidad necesaria de los botones
     * de cara al comportamiento de los mismos.
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiendas_informacion);

        // Recuperamos la tienda con un bundle para poder mostrar la informacion pertinente.
        Bundle extras = getIntent().getExtras();
        // Callers must put a Tienda parcelable under the key "tienda", as MapaTiendasFragment
        // does. The extras and the store are used below without further checks.
        tienda = extras.getParcelable("tienda");

        // Recogemos los elementos de la interfaz y al final si no hubiera datos
        // para mostrar, ocultaremos del layout aquellos elementos que no se usan
        TextView tvIdNombre = (TextView)findViewById(R.id.localizador_tv_idnombre_tienda);
        TextView tvDireccion = (TextView)findViewById(R.id.localizador_tv_direccion);
        TextView tvDireccionDos = (TextView)findViewById(R.id.localizador_tv_direccionDos);
        TextView tvTelefono = (TextView)findViewById(R.id.localizador_tv_telefono);
        TextView tvFax = (TextView)findViewById(R.id.localizador_tv_fax);
        TextView tvHorario = (TextView)findViewById(R.id.localizador_tv_horario);
        TextView tvTituloDireccion = (TextView)findViewById(R.id.localizador_tv_titulo_direccion);
        TextView tvTituloTelefono = (TextView)findViewById(R.id.localizador_tv_titulo_telefono);
        TextView tvTituloFax = (TextView)findViewById(R.id.localizador_tv_titulo_fax);
        TextView tvTituloHorario = (TextView)findViewById(R.id.localizador_tv_titulo_horario);
        FuenteButton btnLlamarTelefono = (FuenteButton)findViewById(R.id.localizador_btn_telefono);
        FuenteButton btnRutaCoche = (FuenteButton)findViewById(R.id.localizador_btn_ruta_coche);
        FuenteButton btnRutaPie = (FuenteButton)findViewById(R.id.localizador_btn_ruta_pie);
        TextView tvRutaDesactivada = (TextView)findViewById(R.id.localizador_tv_ruta_desactivada);

        // Realizamos una comprobacion de si hay gps o no en el dispositivo.
        PackageManager hardwareDisponible = getPackageManager();
        // Navigation routes are only offered when the device has GPS hardware. Otherwise both
        // route buttons disappear and the notice that routes are disabled is shown instead.
        boolean gps = hardwareDisponible.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        if(!gps){
            btnRutaCoche.setVisibility(View.GONE);
            btnRutaPie.setVisibility(View.GONE);
            tvRutaDesactivada.setVisibility(TextView.VISIBLE);
        }

        // Comenzamos a comprobar de cara a rellenar toda la informacion en caso de que la
        // informacion para con ese dato exista o cambiar los valores de visibilidad en caso de
        // que no exista.
        String idNombre = tienda.getNombre();
        // A name equal to ": " or to the text "null" (in any case) counts as missing, and the
        // field is hidden instead of shown.
        if(idNombre != null && !idNombre.equalsIgnoreCase(": ") && !idNombre.equalsIgnoreCase("null"))
            tvIdNombre.setText(idNombre);
        else
            tvIdNombre.setVisibility(TextView.GONE);

        // An empty string or the text "null" counts as no address, and that line is hidden.
        if(!tienda.formarDireccionUno().equalsIgnoreCase("") && tienda.formarDireccionUno() != null
                && !tienda.formarDireccionUno().equalsIgnoreCase("null"))
            tvDireccion.setText(tienda.formarDireccionUno());
        else
            tvDireccion.setVisibility(TextView.GONE);

        // The second address line also counts as empty when it is just "()".
        if(!tienda.formarDireccionDos().equalsIgnoreCase("") && tienda.formarDireccionDos() != null
                && !tienda.formarDireccionDos().equalsIgnoreCase("null")
                && !tienda.formarDireccionDos().equalsIgnoreCase("()"))
            tvDireccionDos.setText(tienda.formarDireccionDos());
        else
            tvDireccionDos.setVisibility(TextView.GONE);

        // This must run after both address checks, because it reads the visibility they left. The
        // heading shows if at least one address line is still visible.
        if(tvDireccion.getVisibility() == TextView.VISIBLE ||
                tvDireccionDos.getVisibility() == TextView.VISIBLE)
            tvTituloDireccion.setVisibility(TextView.VISIBLE);
        else
            tvTituloDireccion.setVisibility(TextView.GONE);

        // Without a usable phone number the call button is disabled, hidden and loses its heading.
        // Its click listener can then never run with an empty number.
        if(tienda.getTelefono() != null && !tienda.getTelefono().equalsIgnoreCase("")
                && !tienda.getTelefono().equalsIgnoreCase("null")) {
            tvTelefono.setText(tienda.getTelefono());
            btnLlamarTelefono.setEnabled(true);
        } else {
            tvTelefono.setVisibility(TextView.GONE);
            btnLlamarTelefono.setEnabled(false);
            btnLlamarTelefono.setVisibility(View.GONE);
            tvTituloTelefono.setVisibility(TextView.GONE);
        }

        // Fax and opening hours follow the same rule: "" or "null" hides both the value and its
        // heading.
        if(tienda.getFax() != null && !tienda.getFax().equalsIgnoreCase("")
                && !tienda.getFax().equalsIgnoreCase("null"))
            tvFax.setText(tienda.getFax());
        else {
            tvFax.setVisibility(TextView.GONE);
            tvTituloFax.setVisibility(TextView.GONE);
        }

        if(tienda.getHorario() != null && !tienda.getHorario().equalsIgnoreCase("")
                && !tienda.getHorario().equalsIgnoreCase("null"))
            tvHorario.setText(tienda.getHorario());
        else {
            tvHorario.setVisibility(TextView.GONE);
            tvTituloHorario.setVisibility(TextView.GONE);
        }

        // De cara a hacer una llamada al telefono de esa tienda o bien pulsar en telefono, realizamos
        // un Intent con los datos necesarios para ello.
        btnLlamarTelefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_CALL places the call directly instead of opening the dialer, and it
                    // needs the CALL_PHONE permission. Only ActivityNotFoundException is caught,
                    // and it is just logged.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+ tienda.getTelefono()));
                    startActivity(callIntent);
                } catch (ActivityNotFoundException activityException) {
                    Log.e(getClass().getSimpleName(), "l>Fallo al realizar la llamada al Telefono: "
                            + activityException.getMessage());
                }
            }
        });

        // Para contar con una correcta llamada realizamos un Intent con los botones pulsados
        // para obtener el modo en que se realizara la ruta.
        btnRutaCoche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates go into the navigation URI exactly as stored, e.g.
                // "google.navigation:ll=40.4,-3.7". Without a mode parameter, navigation uses its
                // default driving mode.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:ll="+tienda.getLatitud()+","+
                                tienda.getLongitud()));
                startActivity(intent);
            }
        });

        // Igual que el anterior, pero con la diferencia de que esta viene enfocada a la ruta
        // a pie, asi pues debemos informar con parametros adicionales al Intent.
        btnRutaPie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "&mode=w" asks navigation for a walking route instead of the default driving
                // one.
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:ll="+tienda.getLatitud()+","+
                                tienda.getLongitud()+"&mode=w"));
                startActivity(intent2);
            }
        });

        // Iniciamos y configuramos el mapa con las opciones cerradas para no interactuar con el
        // mismo al estar en una localizacion exacta.
        fragmentoMapa = (MapFragment) getFragmentManager().findFragmentById(R.id.mapaInfoTienda);
        mapa = fragmentoMapa.getMap();
        // The my-location layer is off and scrolling is disabled, so the view stays on the store.
        // Zoom gestures are left as they are.
        mapa.setMyLocationEnabled(false);
        mapa.getUiSettings().setScrollGesturesEnabled(false);
        // Declaramos el icono del marcador en el mapa.
        int idIcono = getResources().getIdentifier("marcador", "drawable", getPackageName());
        // Coordinates are stored as strings and parsed here. A non-numeric value throws
        // NumberFormatException before the map is positioned.
        mapa.addMarker(new MarkerOptions().
                position(new LatLng(Double.parseDouble(tienda.getLatitud()),
                        Double.parseDouble(tienda.getLongitud()))).
                icon(BitmapDescriptorFactory.fromResource(idIcono)));
        LatLng punto = new LatLng(Double.parseDouble(tienda.getLatitud()),
                Double.parseDouble(tienda.getLongitud()));
        CameraPosition posicionCamara = new CameraPosition.Builder().
                target(punto).zoom(16).build();
        CameraUpdate actualizacionCamara = CameraUpdateFactory.newCameraPosition(posicionCamara);
        mapa.animateCamera(actualizacionCamara);

    }
}
