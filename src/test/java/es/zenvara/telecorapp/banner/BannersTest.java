/*
 * Robolectric tests for the banner carousel behind the Promociones entry. Each test starts the app
 * afresh, opens the section, then checks the download service intents it starts, the position dots
 * and the shown image. Downloads never run on their own: a test builds IntentCargaImagen from a
 * captured intent and handles it by hand. This lets the test choose whether a download finishes
 * before or after a swipe.
 */
package es.zenvara.telecorapp.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.zenvara.telecorapp.Aplicacion;
import es.zenvara.telecorapp.EjecutorPruebas;
import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.cargaimagen.IntentCargaImagen;
import es.zenvara.telecorapp.inicio.MenuInicioActivity;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(EjecutorPruebas.class)
public class BannersTest {

    private Context contexto;
    private MenuInicioActivity menu;

    @Before
    public void preparar() throws Exception {
        contexto = Aplicacion.preparar();
        // Every test begins on the menu the launcher opens, with the splash load finished.
        menu = Aplicacion.arrancar();
    }

    @Test
    public void lasPromocionesDescarganElBannerQueFaltaLoMuestranYSeDeslizan() {
        promociones();
        // The first service started after opening the section is the download of the first banner.
        Intent descarga = shadowOf(menu).getNextStartedService();
        assertEquals(IntentCargaImagen.class.getName(), descarga.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/imagenes/banners/banner_1.png", descarga.getStringExtra("url"));
        // The dot row has one image per position, and only the shown position uses posicion_on.
        assertEquals(R.drawable.posicion_on, punto(0));
        assertEquals(R.drawable.posicion_off, punto(1));
        // Three dots, one for each banner position.
        assertEquals(3, ((ViewGroup) menu.findViewById(R.id.linearlayout_imgs_posiciones)).getChildCount());

        // The download runs synchronously here; idling afterwards delivers its result to the menu
        // on the main looper.
        Robolectric.buildIntentService(IntentCargaImagen.class, descarga).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // A bitmap drawable 96 pixels wide in img_banner shows that the downloaded image replaced
        // the placeholder.
        assertEquals(96, ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.img_banner)).getDrawable()).getBitmap().getWidth());

        ViewGroup banner = menu.findViewById(R.id.layout_banner);
        // Down at x=300 and up at x=100, 50 ms later, is a 200-pixel leftward swipe that moves to
        // the next banner.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 200, 0));
        // The highlight follows the swipe from position 0 to position 1.
        assertEquals(R.drawable.posicion_off, punto(0));
        assertEquals(R.drawable.posicion_on, punto(1));
        // Moving to banner 2 starts its own download.
        assertEquals("http://127.0.0.1:8089/imagenes/banners/banner_2.png", shadowOf(menu).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void laDescargaDeUnBannerYaPasadoNoSustituyeAlQueSeMuestra() {
        promociones();
        // The first download is captured but held back until after the swipe.
        Intent primera = shadowOf(menu).getNextStartedService();
        ViewGroup banner = menu.findViewById(R.id.layout_banner);
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 200, 0));

        // It completes only now, while banner 2 is shown, so its bitmap must not reach the view.
        Robolectric.buildIntentService(IntentCargaImagen.class, primera).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // The view keeps the loading drawable that banner 2 shows while its own download is
        // pending.
        assertEquals(R.drawable.loading, recurso(menu.findViewById(R.id.img_banner)));
    }

    @Test
    public void dejarPromocionesAntesDeQueCargueElPrimerBannerNoLoCarga() {
        // The section is left before the looper runs at all.
        Aplicacion.pulsarEntrada(menu, "Promociones");
        Aplicacion.pulsarEntrada(menu, "Activa Zenvara");
        // The same 200 ms that promociones waits, so a delayed start would have run by now; none
        // must have.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertNull(shadowOf(menu).getNextStartedService());
    }

    @Test
    public void sinBannersSeMuestraQueNoHayInformacion() {
        // Runs after the splash load, so the section opens with an empty Banners table.
        OperarBBDD.limpiarTablaBanners(contexto);
        promociones();

        assertEquals(R.drawable.no_informacion, recurso(menu.findViewById(R.id.img_banner)));
    }

    private void promociones() {
        Aplicacion.pulsarEntrada(menu, "Promociones");
        // idleFor advances the looper clock by 200 ms and runs tasks posted with a delay up to
        // then, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private int punto(int posicion) {
        // Dots are compared by the resource id their drawable came from.
        return recurso(((ViewGroup) menu.findViewById(R.id.linearlayout_imgs_posiciones)).getChildAt(posicion));
    }

    private static int recurso(Object imagen) {
        // The shadow records which resource id a drawable was created from, so drawables are
        // compared as plain ints.
        return shadowOf(((ImageView) imagen).getDrawable()).getCreatedFromResId();
    }
}
