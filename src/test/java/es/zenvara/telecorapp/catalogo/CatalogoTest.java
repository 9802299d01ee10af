/*
 * Robolectric tests that walk the catalogue the way a user does. They cover the category buttons,
 * the product grid with its search, sorting and two-product compare, the detail screen with
 * prices, swipes, zoom, online purchase and sharing, and the comparison screen. Each test starts
 * from the loaded menu and may change local database rows first. Every next screen is opened from
 * the intent the current one started, through Aplicacion.siguiente and abrir. Helpers turn grids,
 * child views and drawables into names, texts and resource ids, so assertions compare plain
 * values.
 */
package es.zenvara.telecorapp.catalogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import es.zenvara.telecorapp.Aplicacion;
import es.zenvara.telecorapp.EjecutorPruebas;
import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.actionbar.BarraAccionesCatalogoGrid;
import es.zenvara.telecorapp.catalogo.objetos.Producto;
import es.zenvara.telecorapp.inicio.MenuInicioActivity;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(EjecutorPruebas.class)
public class CatalogoTest {

    private Context contexto;
    private MenuInicioActivity menu;

    @Before
    public void preparar() throws Exception {
        contexto = Aplicacion.preparar();
        menu = Aplicacion.arrancar();
    }

    @Test
    public void elCatalogoSoloMuestraCategoriasConProductosYCadaUnaAbreSuRejilla() {
        // With no Movil products left, that category's button must disappear.
        OperarBBDD.ejecutarSQLenBBDD(contexto, "delete from Productos where Categoria='Movil';");
        // Families whose esAccesorio is N get null instead; the accessory button must still show
        // afterwards.
        OperarBBDD.ejecutarSQLenBBDD(contexto, "update Familias set esAccesorio=null where esAccesorio='N';");
        Aplicacion.pulsarEntrada(menu, "Catálogo");

        assertEquals(View.GONE, menu.findViewById(R.id.btn_movil).getVisibility());
        // The other four categories still have products, so their buttons stay visible.
        for (int boton : new int[]{R.id.btn_smartphone, R.id.btn_tablet_ebook, R.id.btn_ultrabooks, R.id.btn_accesorio}) {
            assertEquals(View.VISIBLE, menu.findViewById(boton).getVisibility());
        }
        // The button starts the grid activity, which is opened from the intent the menu recorded.
        menu.findViewById(R.id.btn_ultrabooks).performClick();
        CatalogoGridActivity rejilla = Aplicacion.abrir(CatalogoGridActivity.class, Aplicacion.siguiente(menu));
        assertEquals(Arrays.asList("Pluma 14"), nombres(rejilla));
    }

    @Test
    public void laRejillaBuscaPorNombreOrdenaYSoloComparaDos() throws Exception {
        CatalogoGridActivity rejilla = rejilla("Smartphone");
        // The grid starts in name order; positions 0, 1 and 2 hold ids 102, 103 and 101, as the id
        // lists asserted later show.
        assertEquals(Arrays.asList("Alfa 12", "Aria Pro", "Nova X5"), nombres(rejilla));

        SearchView buscador = (SearchView) barraDe(rejilla).findItem(R.id.buscar).getActionView();
        // setQuery with submit false still fires the text-change listener, so filtering happens as
        // text is typed, and NOVA matches Nova X5 regardless of case.
        buscador.setQuery("NOVA", false);
        assertEquals(Arrays.asList("Nova X5"), nombres(rejilla));
        // Clearing the query brings back all three products before the sorting checks.
        buscador.setQuery("", false);

        shadowOf(rejilla).clickMenuItem(R.id.ordenar_marca);
        // Brand order with this data is the reverse of name order.
        assertEquals(Arrays.asList("Nova X5", "Aria Pro", "Alfa 12"), nombres(rejilla));
        shadowOf(rejilla).clickMenuItem(R.id.ordenar_nombre);
        assertEquals(Arrays.asList("Alfa 12", "Aria Pro", "Nova X5"), nombres(rejilla));

        // With nothing selected, compare only shows a hint toast.
        comparar(rejilla, R.string.toast_action_bar_aprende_seleccionar);
        pulsarLargo(rejilla, 0);
        // One selected product is too few.
        comparar(rejilla, R.string.toast_action_bar_faltan_dispositivos);
        pulsarLargo(rejilla, 1);
        pulsarLargo(rejilla, 2);
        // Three selected products are too many.
        comparar(rejilla, R.string.toast_action_bar_sobran_dispositivos);
        // A second long press on position 0 clears it, leaving positions 1 and 2 selected. Compare
        // then opens the comparison, so the toast argument is not checked.
        pulsarLargo(rejilla, 0);
        Intent comparativa = comparar(rejilla, R.string.toast_action_bar_sobran_dispositivos);
        assertEquals(CatalogoMovilComparativaActivity.class.getName(), comparativa.getComponent().getClassName());
        // The two ids follow grid order: 103 is Aria Pro at position 1 and 101 is Nova X5 at
        // position 2.
        assertEquals("103", comparativa.getStringExtra("productoUno"));
        assertEquals("101", comparativa.getStringExtra("productoDos"));

        // Sorting during a search shows the whole list again, and a tap opens what it shows.
        buscador.setQuery("NOVA", false);
        // Sorting while NOVA is still typed shows all three again, so position 1 is Aria Pro, id
        // 103, not the only filtered item.
        shadowOf(rejilla).clickMenuItem(R.id.ordenar_nombre);
        GridView grid = rejilla.findViewById(R.id.grid_opciones);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent detalle = Aplicacion.siguiente(rejilla);
        assertEquals("103", detalle.getStringExtra("producto"));
        // The detail gets every id in the order shown, which it needs in order to swipe to
        // neighbours.
        assertEquals(Arrays.asList("102", "103", "101"), detalle.getStringArrayListExtra("productos"));
    }

    @Test
    public void elDetalleMuestraPreciosYPropiedadesYSeDeslizaEntreProductos() {
        // Runs before the detail opens, so missing prices arrive as null and not as empty text.
        sinPrecioOFinanciacionComoNulo();
        // Position 2 in name order is Nova X5, id 101, the last id in the list.
        CatalogoMovilDetalleActivity detalle = detalle(rejilla("Smartphone"), 2);

        ViewGroup precios = detalle.findViewById(R.id.lstEtiquetasOperadores);
        // Child 1 of each price row is its text; child 0 is the operator logo checked below.
        assertEquals(Arrays.asList("399,90€ precio libre", "16,50€ al mes, 24 meses con Tarifa Fusion",
                "49€ + 12,50€ al mes, 24 meses. pago inicial"), textos(precios, 1));
        // Row 1 shows an operator logo, while row 2 has none and gets ope_vacio.
        assertEquals(R.drawable.ope_movistar, recurso(((ViewGroup) precios.getChildAt(1)).getChildAt(0)));
        assertEquals(R.drawable.ope_vacio, recurso(((ViewGroup) precios.getChildAt(2)).getChildAt(0)));
        // hijo -1 reads every direct child of the property list, so group headers and their values
        // appear in one ordered list.
        assertEquals(Arrays.asList("Pantalla", "Tamaño: 6,1 pulgadas", "Resolución: 2400 x 1080", "Cámara",
                "Principal: 50 MP", "NFC: Si", "Código interno: ZX-5"), textos(detalle.findViewById(R.id.lstPropiedadesDetalle), -1));

        // A leftward swipe on the last product shows a toast instead of opening another product.
        deslizar(detalle, 300, 100);
        assertEquals(contexto.getString(R.string.toast_movil_detalle_ultimo_producto), ShadowToast.getTextOfLatestToast());
        // A rightward swipe opens the previous id, 103. It passes the same list and finishes this
        // screen.
        deslizar(detalle, 100, 300);
        Intent anterior = Aplicacion.siguiente(detalle);
        assertEquals("103", anterior.getStringExtra("producto"));
        assertEquals(Arrays.asList("102", "103", "101"), anterior.getStringArrayListExtra("productos"));
        assertTrue(detalle.isFinishing());

        // A copy of that intent pointing at 102, the first id, checks the other end: a rightward
        // swipe there only shows the first-product toast.
        detalle = Aplicacion.abrir(CatalogoMovilDetalleActivity.class, new Intent(anterior).putExtra("producto", "102"));
        deslizar(detalle, 100, 300);
        assertEquals(contexto.getString(R.string.toast_movil_detalle_primer_producto), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comprarOnlineSoloParaLoQueSeVendeOnlineYLaImagenSeAmplia() {
        CatalogoGridActivity rejilla = rejilla("Smartphone");
        CatalogoMovilDetalleActivity detalle = detalle(rejilla, 2);
        // Nova X5 is sold online. Its buy button opens a VIEW intent whose path ends in category,
        // id and the URL-encoded name.
        detalle.findViewById(R.id.movil_detalles_btn_comprar).performClick();
        Intent tienda = Aplicacion.siguiente(detalle);
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("http://www.comercio.example/pub/117/tienda/Smartphone/101/Nova%20X5", tienda.getDataString());

        // The image zooms when a touch ends, not while it goes on.
        View imagen = detalle.findViewById(R.id.img_movil);
        // A 2-pixel move between down and up does not count as zooming yet.
        imagen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        imagen.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 52, 50, 0));
        assertEquals(View.INVISIBLE, detalle.findViewById(R.id.img_movil_zoom).getVisibility());
        imagen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 52, 50, 0));
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.img_movil_zoom).getVisibility());
        // A tap on the enlarged image hides it again.
        detalle.findViewById(R.id.img_movil_zoom).performClick();
        assertEquals(View.INVISIBLE, detalle.findViewById(R.id.img_movil_zoom).getVisibility());

        // Alfa 12, at position 0, is not sold online, so its detail hides the buy button.
        assertEquals(View.GONE, detalle(rejilla, 0).findViewById(R.id.movil_detalles_btn_comprar).getVisibility());
    }

    @Test
    public void compartirPorWhatsappPreguntaImagenOTextoYLoEnvia() throws Exception {
        // Registers an activity that accepts text/plain ACTION_SEND in the package the share
        // option targets, so the share intent resolves in the sandbox package manager.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filtro = new IntentFilter(Intent.ACTION_SEND);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        filtro.addDataType("text/plain");
        shadowOf(contexto.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(contexto.getPackageManager()).addIntentFilterForActivity(whatsapp, filtro);
        CatalogoMovilDetalleActivity detalle = detalle(rejilla("Smartphone"), 2);

        // The menu item only reveals the image-or-text choice; nothing is sent yet.
        shadowOf(detalle).clickMenuItem(R.id.compartir_whatsapp);
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.layout_elegir_compartir_whatsapp).getVisibility());
        assertNull(shadowOf(detalle).getNextStartedActivity());

        // Choosing text sends a plain-text intent straight to the registered component, carrying
        // the product's name in the message.
        detalle.findViewById(R.id.btn_movil_detalle_elegir_compartir_whatsapp_texto).performClick();
        Intent enviado = Aplicacion.siguiente(detalle);
        assertEquals(whatsapp, enviado.getComponent());
        assertEquals("text/plain", enviado.getType());
        assertEquals("Me gusta el dipositivo: Nova X5. La potencia en tu mano. @ComercioEjemplo",
                enviado.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void laComparativaMuestraLosDosYLlama() {
        sinPrecioOFinanciacionComoNulo();
        CatalogoGridActivity rejilla = rejilla("Smartphone");
        // Selects Aria Pro and Nova X5. Because compare opens an activity, the toast id passed
        // below is never checked.
        pulsarLargo(rejilla, 1);
        pulsarLargo(rejilla, 2);
        CatalogoMovilComparativaActivity comparativa = Aplicacion.abrir(CatalogoMovilComparativaActivity.class,
                comparar(rejilla, R.string.toast_action_bar_aprende_seleccionar));

        // Product one is the first selected in grid order, and product two is the second.
        assertEquals("Aria Pro", ((TextView) comparativa.findViewById(R.id.lblTitulo_uno)).getText().toString());
        assertEquals("Nova X5", ((TextView) comparativa.findViewById(R.id.lblTitulo_dos)).getText().toString());
        // Unlike the detail list, no Código interno row appears in the comparison.
        assertEquals(Arrays.asList("Pantalla", "Tamaño: 6,1 pulgadas", "Resolución: 2400 x 1080", "Cámara",
                "Principal: 50 MP", "NFC: Si"), textos(comparativa.findViewById(R.id.lstPropiedadesDetalle_dos), -1));

        // The test expects img_movil_zoom_dos to become visible after a tap on img_movil_uno.
        comparativa.findViewById(R.id.img_movil_uno).performClick();
        assertEquals(View.VISIBLE, comparativa.findViewById(R.id.img_movil_zoom_dos).getVisibility());
        // The consult button places a call, so the intent is ACTION_CALL with a tel: URI.
        comparativa.findViewById(R.id.movil_comparativa_btn_consultar).performClick();
        Intent llamada = Aplicacion.siguiente(comparativa);
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:900000000", llamada.getDataString());
    }

    /** Publications without a price or a financing value hold null for it. */
    private void sinPrecioOFinanciacionComoNulo() {
        // Only rows whose value is the empty string change; rows holding a real price keep it.
        OperarBBDD.ejecutarSQLenBBDD(contexto, "update PublicacionesProducto set Precio=null where Precio='';");
        OperarBBDD.ejecutarSQLenBBDD(contexto, "update PublicacionesProducto set Financiacion=null where Financiacion='';");
    }

    private CatalogoGridActivity rejilla(String entrada) {
        Aplicacion.pulsarEntrada(menu, entrada);
        // The drawer entry starts the grid activity, which is then built from the intent it
        // recorded.
        return Aplicacion.abrir(CatalogoGridActivity.class, Aplicacion.siguiente(menu));
    }

    private static CatalogoMovilDetalleActivity detalle(CatalogoGridActivity rejilla, int posicion) {
        GridView grid = rejilla.findViewById(R.id.grid_opciones);
        // A row view built from the adapter is passed to the click, with the position doubling as
        // id.
        grid.performItemClick(grid.getAdapter().getView(posicion, null, grid), posicion, posicion);
        return Aplicacion.abrir(CatalogoMovilDetalleActivity.class, Aplicacion.siguiente(rejilla));
    }

    /** The grid's action bar menu, as its onCreateOptionsMenu kept it. */
    private static Menu barraDe(CatalogoGridActivity rejilla) throws Exception {
        // The action bar class keeps its menu in a private field; reading it reaches the
        // SearchView set as the buscar item's action view.
        Field menu = BarraAccionesCatalogoGrid.class.getDeclaredField("menu");
        menu.setAccessible(true);
        return (Menu) menu.get(rejilla);
    }

    private static List<String> nombres(CatalogoGridActivity rejilla) {
        GridView grid = rejilla.findViewById(R.id.grid_opciones);
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Adapter items are Producto objects, read in the order the grid shows them.
            nombres.add(((Producto) grid.getAdapter().getItem(i)).getNombre());
        }
        return nombres;
    }

    private static void pulsarLargo(CatalogoGridActivity rejilla, int posicion) {
        GridView grid = rejilla.findViewById(R.id.grid_opciones);
        // Calls the grid's long-click listener directly, using a row built from the adapter and
        // the position as id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(posicion, null, grid), posicion, posicion);
    }

    /** Compare: returns what it opened, or checks the toast it showed instead. */
    private Intent comparar(CatalogoGridActivity rejilla, int aviso) {
        // Cleared first, so a toast from an earlier step cannot satisfy the check.
        ShadowToast.reset();
        shadowOf(rejilla).clickMenuItem(R.id.compara);
        Intent abierta = shadowOf(rejilla).getNextStartedActivity();
        // The expected text is checked only when no activity started.
        if (abierta == null) {
            assertEquals(contexto.getString(aviso), ShadowToast.getTextOfLatestToast());
        }
        return abierta;
    }

    /** A horizontal swipe over the detail screen, from x to x. */
    private static void deslizar(Activity detalle, float desde, float hasta) {
        View pantalla = detalle.findViewById(R.id.scrollview);
        // Only x changes between down and up; y stays 400, so the gesture is purely horizontal.
        pantalla.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, desde, 400, 0));
        pantalla.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, hasta, 400, 0));
    }

    /** The text of each child, or of child hijo of each child. */
    private static List<String> textos(ViewGroup lista, int hijo) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            // A negative hijo reads direct children; otherwise every child must be a LinearLayout,
            // or the cast throws.
            View vista = hijo < 0 ? lista.getChildAt(i) : ((LinearLayout) lista.getChildAt(i)).getChildAt(hijo);
            textos.add(((TextView) vista).getText().toString());
        }
        return textos;
    }

    private static int recurso(View imagen) {
        return shadowOf(((ImageView) imagen).getDrawable()).getCreatedFromResId();
    }
}
