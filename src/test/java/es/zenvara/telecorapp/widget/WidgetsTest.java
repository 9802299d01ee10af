/*
 * Exercises the app's home-screen widgets under a replaced AppWidgetManager. The device widget
 * shows the product whose id is kept under "idProducto" in the "WidgetConfiguracion" preferences,
 * and its buttons switch between prices, properties and a new product. Its configuration activity
 * returns the widget id and schedules a five-minute alarm, which also comes back after boot. The
 * nearby-shop widget follows GPS. Every assertion reads the views PantallaDeInicio keeps per
 * widget id, and buttons are tapped by clicking the view and idling the main looper;
 * productoMostrado reads the same preference the widget uses.
 */
package es.zenvara.telecorapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import es.zenvara.telecorapp.Aplicacion;
import es.zenvara.telecorapp.EjecutorPruebas;
import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.catalogo.objetos.Producto;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(EjecutorPruebas.class)
@Config(shadows = WidgetsTest.PantallaDeInicio.class)
public class WidgetsTest {

    /**
     * The home screen as the system runs it: an update by provider reaches each of its widgets, a
     * full update rebuilds the widget from its views and a partial one changes only what it sets.
     */
    @Implements(AppWidgetManager.class)
    public static class PantallaDeInicio extends ShadowAppWidgetManager {
        /**
         * An update addressed to a provider is turned into one for each of its ids, so widgets
         * made with createWidget receive it.
         */
        @Implementation
        protected void updateAppWidget(ComponentName proveedor, RemoteViews vistas) {
            updateAppWidget(getAppWidgetIds(proveedor), vistas);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int id, RemoteViews vistas) {
            // A single-id partial update goes through the array form below.
            partiallyUpdateAppWidget(new int[]{id}, vistas);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews vistas) {
            for (int id : ids) {
                // reapply applies only the actions recorded in vistas onto the existing view,
                // keeping whatever earlier updates drew.
                vistas.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    private Context contexto;
    private AppWidgetManager gestor;

    @Before
    public void preparar() throws Exception {
        contexto = Aplicacion.preparar();
        Aplicacion.arrancar();
        gestor = AppWidgetManager.getInstance(contexto);
        // Full updates rebuild each widget's view from scratch, while partial ones go through the
        // reapply path above.
        shadowOf(gestor).setAlwaysRecreateViewsDuringUpdate(true);
    }

    @Test
    public void elWidgetDeDispositivoMuestraUnProductoSuFotoSusPreciosYSusCaracteristicas() throws Exception {
        int id = shadowOf(gestor).createWidget(DispositivoInformacion.class, R.layout.widget_dispositivo_info);
        Producto producto = productoMostrado();
        assertEquals(producto.getNombre(), texto(id, R.id.widget_nombre));
        assertEquals(producto.getEslogan(), texto(id, R.id.widget_eslogan));

        // The photo comes from the server on its own thread: as served, not the loading placeholder.
        Bitmap servida = BitmapFactory.decodeFile("stubs/servidor/datos/" + producto.getImagen());
        Bitmap foto = foto(id);
        // The loop waits up to 5 s, idling the main looper every 20 ms, until the shown bitmap has
        // the served width; only the width is used to tell it from the placeholder.
        long limite = System.currentTimeMillis() + 5000;
        while (foto.getWidth() != servida.getWidth() && System.currentTimeMillis() < limite) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            foto = foto(id);
        }
        assertEquals(servida.getWidth(), foto.getWidth());
        assertEquals(servida.getHeight(), foto.getHeight());
        // The name is checked again because the photo arrives in a later update, which must leave
        // the text intact.
        assertEquals(producto.getNombre(), texto(id, R.id.widget_nombre));

        pulsar(id, R.id.widget_boton_precios);
        ViewGroup lista = shadowOf(gestor).getViewFor(id).findViewById(R.id.widget_lista_detalles);
        // The prices button fills the list with one row per publication, and the first row must
        // show a euro amount.
        assertEquals(producto.getListaPublicaciones().size(), lista.getChildCount());
        assertTrue(((TextView) lista.getChildAt(0).findViewById(R.id.widget_texto_publicacion)).getText().toString().contains("€"));

        pulsar(id, R.id.widget_boton_caracteristicas);
        lista = shadowOf(gestor).getViewFor(id).findViewById(R.id.widget_lista_detalles);
        assertEquals(producto.getListaPropiedades().size(), lista.getChildCount());

        pulsar(id, R.id.widget_boton_actualizar);
        // After the refresh the name must match the product now stored in the preference,
        // whichever one it is.
        assertEquals(productoMostrado().getNombre(), texto(id, R.id.widget_nombre));
    }

    @Test
    public void sinElProductoGuardadoOSinProductosElWidgetSeQuedaComoEsta() {
        int id = shadowOf(gestor).createWidget(DispositivoInformacion.class, R.layout.widget_dispositivo_info);
        String nombre = texto(id, R.id.widget_nombre);

        // With a stored id that finds no product, the prices button must leave the widget's name
        // as it was.
        contexto.getSharedPreferences("WidgetConfiguracion", 0).edit().putString("idProducto", "999").commit();
        pulsar(id, R.id.widget_boton_precios);
        assertEquals(nombre, texto(id, R.id.widget_nombre));

        // With the table emptied, the refresh button has no product to choose from and the widget
        // stays as it is.
        OperarBBDD.ejecutarSQLenBBDD(contexto, "delete from Productos;");
        pulsar(id, R.id.widget_boton_actualizar);
        assertEquals(nombre, texto(id, R.id.widget_nombre));
    }

    @Test
    public void configurarElWidgetDevuelveSuIdYProgramaLaAlarmaDeCincoMinutos() {
        int id = shadowOf(gestor).createWidget(DispositivoInformacion.class, R.layout.widget_dispositivo_info);
        // Only create() is run: the result and the alarm must already be set during creation.
        Activity configuracion = Robolectric.buildActivity(DispositivoInformacionConfig.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).create().get();

        assertEquals(Activity.RESULT_OK, shadowOf(configuracion).getResultCode());
        assertEquals(id, shadowOf(configuracion).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        ShadowAlarmManager.ScheduledAlarm alarma = shadowOf((AlarmManager) contexto.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 5*60*1000 is 300000 ms, five minutes; the alarm's PendingIntent must carry the
        // ACTUALIZACION_ALARMA action.
        assertEquals(5 * 60 * 1000, alarma.getIntervalMs());
        assertEquals("es.zenvara.telecorapp.widget.ACTUALIZACION_ALARMA", shadowOf(alarma.operation).getSavedIntent().getAction());
    }

    @Test
    public void alEncenderseElTelefonoVuelveLaAlarmaYAlSaltarRenuevaElWidget() {
        int id = shadowOf(gestor).createWidget(DispositivoInformacion.class, R.layout.widget_dispositivo_info);
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) contexto.getSystemService(Context.ALARM_SERVICE));
        // After BOOT_COMPLETED the alarm is looked up with peek, so it stays scheduled for
        // fireAlarm below.
        contexto.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.peekNextScheduledAlarm();
        assertEquals(5 * 60 * 1000, alarma.getIntervalMs());
        // Clearing the preferences before firing means the name can only match if the alarm run
        // stores a product id again.
        contexto.getSharedPreferences("WidgetConfiguracion", 0).edit().clear().commit();
        alarmas.fireAlarm(alarma);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(productoMostrado().getNombre(), texto(id, R.id.widget_nombre));
    }

    @Test
    public void elWidgetDeTiendaCercanaSigueAlGps() {
        LocationManager ubicacion = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Id 1 is bound by hand to TiendaCercana, and ACTION_APPWIDGET_ENABLED is sent explicitly
        // to that class.
        int id = 1;
        shadowOf(gestor).bindAppWidgetId(id, new ComponentName(contexto, TiendaCercana.class));
        contexto.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(contexto, TiendaCercana.class));
        shadowOf(Looper.getMainLooper()).idle();

        Location sevilla = new Location(LocationManager.GPS_PROVIDER);
        sevilla.setLatitude(37.38);
        sevilla.setLongitude(-5.98);
        // A fix at 37.38, -5.98 must make the widget show the Sierpes shop's name, address and
        // phone on three lines and reveal both route buttons.
        shadowOf(ubicacion).simulateLocation(sevilla);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zenvara Sierpes\nCalle Sierpes 40 41004 Sevilla\n954000004", texto(id, R.id.widget_tienda));
        assertEquals(View.VISIBLE, shadowOf(gestor).getViewFor(id).findViewById(R.id.widget_boton_ruta_coche).getVisibility());
        assertEquals(View.VISIBLE, shadowOf(gestor).getViewFor(id).findViewById(R.id.widget_boton_ruta_pie).getVisibility());

        // With GPS turned off, the text falls back to esperando_gps and both route buttons are
        // hidden.
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(contexto.getString(R.string.esperando_gps), texto(id, R.id.widget_tienda));
        assertEquals(View.GONE, shadowOf(gestor).getViewFor(id).findViewById(R.id.widget_boton_ruta_coche).getVisibility());
        assertEquals(View.GONE, shadowOf(gestor).getViewFor(id).findViewById(R.id.widget_boton_ruta_pie).getVisibility());

        // Back on, the buttons show again and still lead to the last shop found.
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(contexto.getString(R.string.esperando_gps), texto(id, R.id.widget_tienda));
        shadowOf(gestor).getViewFor(id).findViewById(R.id.widget_boton_ruta_coche).performClick();
        // The route uses the shop's stored coordinates, not the fix, and is started from the
        // application context.
        assertEquals("google.navigation:ll=37.3925,-5.995", shadowOf((android.app.Application) contexto).getNextStartedActivity().getDataString());
    }

    private Producto productoMostrado() {
        // With no stored id, null is passed on to the product lookup.
        String id = contexto.getSharedPreferences("WidgetConfiguracion", 0).getString("idProducto", null);
        return OperarBBDD.recuperarProductoIdentificadorCompleto(contexto, id);
    }

    private String texto(int widget, int vista) {
        return ((TextView) shadowOf(gestor).getViewFor(widget).findViewById(vista)).getText().toString();
    }

    private Bitmap foto(int widget) {
        ImageView imagen = shadowOf(gestor).getViewFor(widget).findViewById(R.id.widget_imagen);
        // The cast assumes the image holds a BitmapDrawable.
        return ((BitmapDrawable) imagen.getDrawable()).getBitmap();
    }

    /** Taps a widget button as the home screen does: its PendingIntent is sent. */
    private void pulsar(int widget, int boton) {
        shadowOf(gestor).getViewFor(widget).findViewById(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
