/*
 * Shares one SQLite helper and one open database across callers by counting open requests: the
 * first abrirBaseDatos opens the writable database, later ones reuse it, and the cerrarBaseDatos
 * that brings the count back to zero closes it. Each open must be paired with one close.
 */
package es.zenvara.telecorapp.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import es.zenvara.telecorapp.comunes.Configuracion;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Esta clase implementa el patrón de diseño Singleton para obtener una instancia de la base de datos para poder manejar
 */
public class ManejadorBBDD {

    private AtomicInteger contadorBBDDAbiertas;

    private static BaseDatosSQLiteHelper baseDatosHelper;
    private SQLiteDatabase baseDatos;

    private static ManejadorBBDD instancia;

    private ManejadorBBDD(Context contexto){
        contadorBBDDAbiertas = new AtomicInteger();
        // Name and version come from Configuracion; a non-numeric "versionBBDD" throws
        // NumberFormatException.
        baseDatosHelper = new BaseDatosSQLiteHelper(contexto,
                Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("nombreBBDD"), null,
                Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("versionBBDD")));
    }

    private static synchronized void crearInstancia(Context contexto){
        if(instancia == null){
            instancia = new ManejadorBBDD(contexto);
        }
    }

    public static ManejadorBBDD getInstancia(Context contexto){
        if(instancia == null){
            crearInstancia(contexto);
        }
        return instancia;
    }

    public synchronized SQLiteDatabase abrirBaseDatos(){
        // Example: two callers open (count 1, then 2); only the first opens, and the first close
        // leaves it open at count 1.
        if(contadorBBDDAbiertas.incrementAndGet() == 1){
            baseDatos = baseDatosHelper.getWritableDatabase();
        }
        return baseDatos;
    }

    public synchronized void cerrarBaseDatos(){
        if(contadorBBDDAbiertas.decrementAndGet() == 0){
            baseDatos.close();
        }
    }
}
