/*
 * Test helpers that reset the app, start it from its launcher screen and drive its drawer, so each
 * test reaches a screen the way a user would. preparar must run first in every test: it clears
 * static state, makes AsyncTasks run on the calling thread and starts the data server once per
 * JVM. arrancar then builds the splash activity, idles the main looper so the load's result is
 * delivered, and opens the menu that result started. siguiente and abrir move on to each later
 * screen, and pulsarEntrada taps drawer rows.
 */
package es.zenvara.telecorapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.zenvara.telecorapp.inicio.MenuInicioActivity;
import es.zenvara.telecorapp.inicio.SplashInicioActivity;
import es.zenvara.telecorapp.servidor.ServidorDatos;
import es.zenvara.telecorapp.sqlite.ManejadorBBDD;
import es.zenvara.telecorapp.tiendas.MapaTiendasFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;

/**
 * Runs the app as its user does: from the launcher, against the data service stand-in.
 */
public final class Aplicacion {

    /**
     * Shared by all tests in the JVM. It is created by the first preparar and cleared only by
     * pararServidor.
     */
    private static ServidorDatos servidor;

    /**
     * Each test is a new app process: no database handle or map mode left from an earlier test.
     * AsyncTasks run in turn, their results on the main looper as usual. URL.getContent() gives
     * the connection's stream for every type, as on Android, where no handler decodes images.
     */
    public static Context preparar() throws Exception {
        // Private statics are reached through reflection. Clearing them makes each test start as a
        // new process would.
        estatico(ManejadorBBDD.class, "instancia", null);
        estatico(MapaTiendasFragment.class, "metodo", "");
        // Tasks now run inline, so execute() has finished doInBackground before it returns.
        // onPostExecute still waits for the main looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Started only once; later tests reuse the running server until pararServidor clears this
        // field.
        if (servidor == null) {
            servidor = new ServidorDatos();
        }
        try {
            // setContentHandlerFactory throws an Error when a factory is already installed, which
            // is why the call is wrapped.
            URLConnection.setContentHandlerFactory(tipo -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection conexion) throws IOException {
                    // Every content type, images included, yields the raw InputStream and never a
                    // decoded object.
                    return conexion.getInputStream();
                }
            });
        } catch (Error yaPuesta) {
            // The JVM takes one factory: an earlier test class (another sandbox) set it already.
        }
        // The context tests hand to app code such as Utilidades and OperarBBDD.
        return RuntimeEnvironment.getApplication();
    }

    public static void pararServidor() {
        // Needs an earlier preparar; a second call in a row finds servidor null.
        servidor.parar();
        servidor = null;
    }

    /** Starts the launcher activity, lets the load finish and returns the menu it opens. */
    public static MenuInicioActivity arrancar() {
        // setup() takes the activity through create, start and resume. With the inline executor,
        // the load's background work is already done when this returns.
        SplashInicioActivity splash = Robolectric.buildActivity(SplashInicioActivity.class).setup().get();
        // siguiente idles the looper so the load's onPostExecute runs and starts the menu, whose
        // intent is then launched here.
        return abrir(MenuInicioActivity.class, siguiente(splash));
    }

    public static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        // Robolectric records started intents but does not launch them, so the activity is built
        // from the intent and taken through setup.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** The activity that actividad started last, after the main looper has run. */
    public static Intent siguiente(Activity actividad) {
        // Idling first lets posted work, such as task results or click handlers, run and start
        // their activity.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        assertNotNull("no se abrió ninguna actividad", intent);
        return intent;
    }

    /** Taps the drawer row that shows texto. */
    public static void pulsarEntrada(MenuInicioActivity menu, String texto) {
        ListView cajon = menu.findViewById(R.id.left_drawer);
        ListAdapter adaptador = cajon.getAdapter();
        for (int i = 0; i < adaptador.getCount(); i++) {
            // Rows are built through the adapter instead of read from the ListView's children, so
            // the search does not depend on what has been laid out.
            View fila = adaptador.getView(i, null, cajon);
            TextView etiqueta = fila.findViewById(R.id.id_categoria);
            // Category rows carry id_categoria and subcategory rows id_subcategoria. A row with
            // neither makes the text check below throw.
            if (etiqueta == null) {
                etiqueta = fila.findViewById(R.id.id_subcategoria);
            }
            if (etiqueta.getText().toString().equals(texto)) {
                // The position is passed as the id as well. Idling after the click runs what the
                // listener posted, such as fragment transactions.
                cajon.performItemClick(fila, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no row's text equals texto exactly, accents and case included.
        throw new AssertionError("no hay entrada " + texto);
    }

    private static void estatico(Class<?> clase, String campo, Object valor) throws Exception {
        // getDeclaredField finds private fields; a renamed field makes this throw
        // NoSuchFieldException.
        Field f = clase.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, valor);
    }
}
