/*
 * Background service that reads an image URL and a type from each queued intent, loads the image
 * through Utilidades.cargarImagen, and only after that call returns broadcasts IMAGEN_CARGADA with
 * the file name and the type so listeners know the work is done.
 */
package es.zenvara.telecorapp.comunes.cargaimagen;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import es.zenvara.telecorapp.comunes.Utilidades;

public class IntentCargaImagen extends IntentService {

    public static final String IMAGEN_CARGADA = "es.zenvara.intent.action_IMAGEM_CARGADA";

    public IntentCargaImagen(String name) {
        super(name);
    }

    public IntentCargaImagen() {
        super("IntentCargaImagen");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A missing "tipo" extra becomes 0, and that same value is echoed in the broadcast.
        Integer tipo = intent.getIntExtra("tipo", 0);
        String url = intent.getStringExtra("url");
        Utilidades.cargarImagen(getApplicationContext(), url, tipo);

        //Creamos el nuevo intent para hacer un broadcast a 'IMAGEN_CARGADA'
        Intent bcIntent = new Intent();
        bcIntent.setAction(IMAGEN_CARGADA);
        // The name is the text after the last slash, e.g. "img/fotos/a.png" gives "a.png"; with no
        // slash lastIndexOf returns -1 and the whole URL is kept.
        String nombre = url.substring(url.lastIndexOf("/") + 1);
        bcIntent.putExtra("nombre", nombre);
        bcIntent.putExtra("tipo", tipo);
        sendBroadcast(bcIntent);

        Log.i(this.getClass().getSimpleName(), "l> Lanzo en brodcast de imagen-cargada");
    }
}
