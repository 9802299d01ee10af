/*
 * Loads configuracion.properties from the app assets once and serves its entries, as text or as
 * Integer, through one shared instance. Only the first call to getInstanciaConfiguracion builds
 * that instance, so the Context passed on later calls is ignored. If the asset cannot be opened,
 * the error is only logged and getPropiedad returns null for every key.
 */
package es.zenvara.telecorapp.comunes;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Esta clase se encargará de cargar el fichero de properties de la aplicación para recoger
 * la configuración de la misma.
 */
public class Configuracion {
    //////
    //////  Atributos
    //////
    private static final String nombreFicheroConfiguracion = "configuracion.properties";
    private static Configuracion instanciaConfiguracion = null;
    /**
     * Static, yet assigned inside the constructor; since the constructor runs only once, every
     * caller reads the same Properties.
     */
    private static Properties propiedades = null;
    //////
    //////  Métodos
    //////
    private Configuracion(Context contexto) {
        propiedades = new Properties();
        try {
            Resources resources = contexto.getResources();
            InputStream inputStream = resources.getAssets().open(nombreFicheroConfiguracion);
            propiedades.load(inputStream);
            inputStream.close();
        } catch (IOException ioe) {
            Log.e(getClass().getSimpleName(),
                    "l>Problemas cargando el fichero de " + nombreFicheroConfiguracion + ": "
                            + ioe.getMessage());
        }
    }

    public static Configuracion getInstanciaConfiguracion(Context contexto) {
        if(instanciaConfiguracion == null)
            instanciaConfiguracion = new Configuracion(contexto);
        return instanciaConfiguracion;
    }

    public String getPropiedad(String propiedad) {
        return propiedades.getProperty(propiedad);
    }

    public Integer getPropiedadNumero(String propiedad) {
        // A missing key hands null to Utilidades.convertirStringInteger, whose handling of null
        // decides the result.
        return Utilidades.convertirStringInteger(propiedades.getProperty(propiedad));
    }

}
