/*
 * Drives the start menu through its drawer. Each entry either swaps the fragment in the content
 * area, starts the catalogue grid with a category extra, starts the shop map or launches the
 * barcode scanner, and always sets the action bar title. The setup restarts the app and keeps the
 * resulting MenuInicioActivity. The helpers tap it through Aplicacion.pulsarEntrada and read what
 * it launched from Robolectric's queues of started activities. Scanning is simulated end to end:
 * the test registers a scanner activity, feeds back a result intent with SCAN_RESULT, then checks
 * which activity, if any, the menu starts next.
 */
package es.zenvara.telecorapp.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import es.zenvara.telecorapp.Aplicacion;
import es.zenvara.telecorapp.EjecutorPruebas;
import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.activa.ActivaFragment;
import es.zenvara.telecorapp.banner.BannersFragment;
import es.zenvara.telecorapp.catalogo.CatalogoCategoriasFragment;
import es.zenvara.telecorapp.catalogo.CatalogoGridActivity;
import es.zenvara.telecorapp.catalogo.CatalogoMovilDetalleActivity;
import es.zenvara.telecorapp.tiendas.MapaTiendasActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(EjecutorPruebas.class)
public class MenuTest {

    /**
     * Action of the scanner intent; both the intent filter registered in instalarLector and the
     * launch assertions match on it.
     */
    private static final String ESCANEAR = "com.google.zxing.client.android.SCAN";

    private MenuInicioActivity menu;

    @Before
    public void preparar() throws Exception {
        Aplicacion.preparar();
        menu = Aplicacion.arrancar();
    }

    @Test
    public void cadaEntradaAbreSuPantallaYTitulaLaBarra() {
        // The tapped label and the expected title can differ, e.g. "Activa Zenvara" is tapped but
        // the bar must read "Activa".
        fragmento("Promociones", "Promociones", BannersFragment.class);
        fragmento("Activa Zenvara", "Activa", ActivaFragment.class);
        fragmento("Catálogo", "Catalogo", CatalogoCategoriasFragment.class);
        rejilla("Smartphone", "Smartphone");
        rejilla("Tablets/Ebooks", "Tablet");
        rejilla("Ultrabooks", "Portatil");
        rejilla("Móviles", "Movil");
        rejilla("Accesorios", "Accesorios");

        Aplicacion.pulsarEntrada(menu, "Tiendas");
        // getNextStartedActivity pops the intent from the queue, so each check consumes exactly
        // one launch.
        assertEquals(MapaTiendasActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Tiendas", menu.getActionBar().getTitle());

        // The scanner activity is registered before the tap so the implicit scan intent has an
        // activity to resolve to.
        instalarLector();
        Aplicacion.pulsarEntrada(menu, "Código");
        assertEquals(ESCANEAR, shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
        assertEquals("Codigo", menu.getActionBar().getTitle());
    }

    @Test
    public void elBotonDeInicioAbreYCierraElCajon() {
        DrawerLayout cajon = menu.findViewById(R.id.drawer_layout);
        // The drawer is open right after arrancar, so the first home press closes it and the
        // second opens it again.
        assertTrue(cajon.isDrawerOpen(Gravity.LEFT));

        shadowOf(menu).clickMenuItem(android.R.id.home);
        // deslizar runs after each press because the drawer's open state only settles once its
        // slide has been drawn through.
        deslizar();
        assertFalse(cajon.isDrawerOpen(Gravity.LEFT));

        shadowOf(menu).clickMenuItem(android.R.id.home);
        deslizar();
        assertTrue(cajon.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void unEanEscaneadoDeUnProductoAbreSuDetalle() {
        Intent detalle = escanear(Activity.RESULT_OK, "8400000001039");

        assertEquals(CatalogoMovilDetalleActivity.class.getName(), detalle.getComponent().getClassName());
        assertEquals("101", detalle.getStringExtra("producto"));
    }

    @Test
    public void unEanDesconocidoOUnEscaneoCanceladoSoloAvisan() {
        // An EAN with no catalogue match starts nothing, so escanear returns null and only the
        // toast is left.
        assertEquals(null, escanear(Activity.RESULT_OK, "1234567890128"));
        assertEquals("El codigo de barras no existe en el catálogo", ShadowToast.getTextOfLatestToast());

        // A cancelled scan carries no data intent and leads to the other toast, taken from
        // toast_codigo_barras_kao.
        assertEquals(null, escanear(Activity.RESULT_CANCELED, null));
        assertEquals(menu.getString(R.string.toast_codigo_barras_kao), ShadowToast.getTextOfLatestToast());
    }

    /** The drawer slides as the screen is drawn. */
    private void deslizar() {
        // Twenty rounds of 50 ms give the drawer one simulated second of frames; the 480x800
        // bitmap only gives draw a surface to paint on.
        Canvas lienzo = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            menu.getWindow().getDecorView().draw(lienzo);
        }
    }

    private void fragmento(String entrada, String titulo, Class<?> clase) {
        Aplicacion.pulsarEntrada(menu, entrada);
        // Fragment transactions are committed asynchronously on the main looper, so it is advanced
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(clase, menu.getFragmentManager().findFragmentById(R.id.contenido_aplicacion).getClass());
        assertEquals(titulo, menu.getActionBar().getTitle());
    }

    private void rejilla(String entrada, String categoria) {
        Aplicacion.pulsarEntrada(menu, entrada);
        // The category extra is the catalogue key, not the label: "Tablets/Ebooks" must send
        // "Tablet" and "Ultrabooks" "Portatil".
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CatalogoGridActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(categoria, intent.getStringExtra("categoria"));
        assertEquals(entrada, menu.getActionBar().getTitle());
    }

    /** Robolectric stands in for the scanner app: it is installed, and its result comes back. */
    private void instalarLector() {
        ComponentName lector = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter filtro = new IntentFilter(ESCANEAR);
        // The default category is added because implicit intents passed to startActivity only
        // resolve to filters that declare it.
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(lector);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(lector, filtro);
    }

    private Intent escanear(int resultado, String ean) {
        instalarLector();
        Aplicacion.pulsarEntrada(menu, "Código");
        // The for-result launch is also recorded as a plain started activity, so the next call
        // drops that copy and the value returned at the end is only what the scan result started.
        Intent escaneo = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).getNextStartedActivity();
        // A null ean sends a null data intent, which is how the cancelled case arrives.
        shadowOf(menu).receiveResult(escaneo, resultado, ean == null ? null : new Intent().putExtra("SCAN_RESULT", ean));
        // The result is handled through the main looper, so it is idled before reading what was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }
}
