/*
 * Fetches one image on a worker thread and shows it in the given view on the main thread, or shows
 * a named drawable when the load gives nothing. The fallback name is read in doInBackground and
 * kept in a field for onPostExecute. The last two parameters go straight to
 * Utilidades.cargarImagen.
 */
package es.zenvara.telecorapp.comunes.cargaimagen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import es.zenvara.telecorapp.comunes.Utilidades;

/**
 * Carga una imagen en segundo plano (de la cache o del servidor) y la pone en su ImageView.
 * Parametros de execute: nombre del drawable que se muestra si no llega imagen, url y tipo de
 * imagen (tipoProducto, tipoBanner...).
 */
public class TareasCargaImagen extends AsyncTask<String, Void, Bitmap> {

    private Context contexto;
    private ImageView imagen;
    private String imagenPorDefecto;

    public TareasCargaImagen(Context contexto, ImageView imagen) {
        this.contexto = contexto;
        this.imagen = imagen;
    }

    @Override
    protected Bitmap doInBackground(String... parametros) {
        // Kept in a field because onPostExecute receives only the bitmap, and it runs later on the
        // main thread.
        imagenPorDefecto = parametros[0];
        // The third parameter arrives as text and is parsed here, so it must hold an integer.
        return Utilidades.cargarImagen(contexto, parametros[1], Integer.valueOf(parametros[2]));
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imagen.setImageBitmap(bitmap);
        } else {
            // The fallback is looked up by resource name at run time, so the first execute
            // parameter must name a drawable in this app's package.
            imagen.setImageResource(contexto.getResources().getIdentifier(imagenPorDefecto, "drawable", contexto.getPackageName()));
        }
    }
}
