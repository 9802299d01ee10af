/*
 * Robolectric tests for shared rules outside any screen flow. They cover background image loading,
 * the card check, the nearest-store pick, date, number and zero-padding helpers, connectivity, the
 * SQL builders in OperarBBDD and the all-or-nothing run of a statement list. Only the query-marker
 * test starts the app; the rest need just preparar, which gives a fresh database and inline
 * AsyncTasks.
 */
package es.zenvara.telecorapp.comunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import es.zenvara.telecorapp.Aplicacion;
import es.zenvara.telecorapp.EjecutorPruebas;
import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.cargaimagen.TareasCargaImagen;
import es.zenvara.telecorapp.sqlite.OperarBBDD;
import es.zenvara.telecorapp.widget.TiendaWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(EjecutorPruebas.class)
public class ReglasTest {

    private Context contexto;

    @Before
    public void preparar() throws Exception {
        contexto = Aplicacion.preparar();
    }

    @Test
    public void unaImagenServidaLlegaASuVistaYSinDescargaQuedaLaIndicada() {
        ImageView servida = new ImageView(contexto);
        ImageView fallida = new ImageView(contexto);
        // Both image URLs are built on the configured rutaRaiz.
        String raiz = Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz");

        // The third parameter, 1, is the image type, passed as text.
        new TareasCargaImagen(contexto, servida).execute("loading", raiz + "imagenes/productos/p101_med.png", "1");
        new TareasCargaImagen(contexto, fallida).execute("loading", raiz + "imagenes/productos/p999_med.png", "1");
        // With the inline executor both loads have already run; idling delivers each onPostExecute
        // on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // A bitmap 80 pixels high shows the served image arrived. p999 returns nothing, so its
        // view falls back to the drawable named loading.
        assertEquals(80, ((BitmapDrawable) servida.getDrawable()).getBitmap().getHeight());
        assertEquals(R.drawable.loading, shadowOf(fallida.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void laTarjetaEciSeValidaPorSusDosDigitosDeControl() {
        assertTrue(Utilidades.validarTarjetaECI("6046212345678904129"));
        // One digit changed inside the number fails.
        assertFalse(Utilidades.validarTarjetaECI("6046212345678905129"));
        // Only the last digit changed also fails.
        assertFalse(Utilidades.validarTarjetaECI("6046212345678904128"));
        // One digit short fails.
        assertFalse(Utilidades.validarTarjetaECI("604621234567890412"));
        // A non-digit character in place of a digit fails.
        assertFalse(Utilidades.validarTarjetaECI("60462123456789041-9"));
        assertFalse(Utilidades.validarTarjetaECI(null));
    }

    @Test
    public void laTiendaCercanaEsLaDeMenorDistancia() {
        ArrayList<TiendaWidget> tiendas = new ArrayList<>(Arrays.asList(
                tienda("Madrid", 40.4168, -3.7038), tienda("Valencia", 39.4699, -0.3763), tienda("Sevilla", 37.3925, -5.9950)));

        // From (39.0, -1.0), Valencia is 0.47 degrees of latitude and 0.62 of longitude away,
        // against 1.42 and 2.70 for Madrid, so it wins.
        assertEquals("Valencia", Utilidades.conseguirTiendaCercana(tiendas, 39.0, -1.0).getTexto());
        // From (36.7, -4.4), Sevilla is 0.69 and 1.60 degrees away, against 3.72 and 0.70 for
        // Madrid.
        assertEquals("Sevilla", Utilidades.conseguirTiendaCercana(tiendas, 36.7, -4.4).getTexto());
        // An empty list gives null and does not throw.
        assertNull(Utilidades.conseguirTiendaCercana(new ArrayList<TiendaWidget>(), 40.0, -3.0));
    }

    @Test
    public void fechasNumerosCerosYConectividad() {
        String ahora = Utilidades.fechaActual();
        // fechaActual writes this pattern and fechaFormato reads it, so formatting the parsed date
        // gives the same text back.
        assertEquals(ahora, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Utilidades.fechaFormato(ahora)));
        // A date in another pattern, or empty text, parses to null.
        assertNull(Utilidades.fechaFormato("01/12/2026"));
        assertNull(Utilidades.fechaFormato(""));

        assertEquals(Integer.valueOf(42), Utilidades.convertirStringInteger("42"));
        // Text that is not an integer, and null, both give 9999.
        assertEquals(Integer.valueOf(9999), Utilidades.convertirStringInteger("4,2"));
        assertEquals(Integer.valueOf(9999), Utilidades.convertirStringInteger(null));

        assertEquals("00042", Utilidades.rellenarConCeros("42", 5));
        // Text already longer than the width comes back unchanged.
        assertEquals("123456", Utilidades.rellenarConCeros("123456", 5));
        // Empty text stays empty and is not padded.
        assertEquals("", Utilidades.rellenarConCeros("", 5));

        assertTrue(Utilidades.comprobarConectividad(contexto));
        // With no active network the check reports false.
        shadowOf((ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Utilidades.comprobarConectividad(contexto));
    }

    @Test
    public void lasConsultasDeFamiliasSeConstruyenConSusValoresOMarcadores() {
        // Each value becomes a Categoria= term joined by or, with single quotes doubled, as in
        // D''Or.
        assertEquals("select * from Productos where Categoria='Tablet' or Categoria='D''Or'",
                OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, new ArrayList<>(Arrays.asList("Tablet", "D'Or"))));
        // An empty list gives null rather than a query with no condition.
        assertNull(OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, new ArrayList<String>()));
        // Before the app has loaded, the accessory query is empty.
        assertEquals("", OperarBBDD.consultaComparativaAccesorios(contexto));

        Aplicacion.arrancar();
        // After the splash load it holds one Categoria=? marker per value, here two joined by or.
        assertEquals("Categoria=? or Categoria=?", OperarBBDD.consultaComparativaAccesorios(contexto));
    }

    @Test
    public void unaSentenciaQueFallaDeshaceTodaLaLista() {
        // The first statement is a valid insert, and the second fails because its table does not
        // exist.
        Integer resultado = OperarBBDD.ejecutarListaSentencias(contexto, new ArrayList<>(Arrays.asList(
                "insert into Banners (Identificador, Ruta) values ('9', 'imagenes/banners/banner_9.png');",
                "insert into TablaQueNoExiste values (1);")));

        // The result is the configured falloEjecutandoSql code. Banners is left with no rows, so
        // the valid insert was undone along with the failing one.
        assertEquals(Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("falloEjecutandoSql"), resultado);
        assertEquals(Integer.valueOf(0), OperarBBDD.contarFilasEnTabla(contexto, "Banners"));
    }

    private static TiendaWidget tienda(String texto, double latitud, double longitud) {
        TiendaWidget tienda = new TiendaWidget();
        tienda.setTexto(texto);
        tienda.setLatitud(latitud);
        tienda.setLongitud(longitud);
        return tienda;
    }
}
