/*
 * Runs the app's startup and checks where it ends. It should reach the menu activity with its
 * drawer entries and store tiendas, productos, banner routes and the catalogue date in the
 * database. A second start with the same dates should not reload, and with the server stopped the
 * menu should still open with an error toast. Each test starts from Aplicacion.preparar, whose
 * returned context is the one OperarBBDD is queried with, and the counts 4, 9 and 3 are what the
 * first start stores.
 */
package es.zenvara.telecorapp.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;


import es.zenvara.telecorapp.Aplicacion;
import es.zenvara.telecorapp.EjecutorPruebas;
import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.Utilidades;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(EjecutorPruebas.class)
public class ArranqueTest {

    private Context contexto;

    @Before
    public void preparar() throws Exception {
        contexto = Aplicacion.preparar();
    }

    @Test
    public void elArranqueTerminaEnElMenuConSuCajon() {
        MenuInicioActivity menu = Aplicacion.arrancar();

        // The adapter items are compared directly with strings, so the order of the drawer entries
        // is part of the assertion.
        ListAdapter entradas = ((ListView) menu.findViewById(R.id.left_drawer)).getAdapter();
        ArrayList<Object> textos = new ArrayList<>();
        for (int i = 0; i < entradas.getCount(); i++) {
            textos.add(entradas.getItem(i));
        }
        assertEquals(Arrays.asList("Catalogo", "Smartphone", "Tablets/Ebooks", "Ultrabooks", "Móviles",
                "Accesorios", "Tiendas", "Promociones", "Activa", "Codigo"), textos);
    }

    @Test
    public void laPrimeraCargaGuardaTiendasCatalogoBannersYFechas() {
        Aplicacion.arrancar();

        assertEquals(4, OperarBBDD.recuperarListaTiendas(contexto).size());
        assertEquals(9, OperarBBDD.recuperarListaProductos(contexto).size());
        assertEquals(3, OperarBBDD.conseguirListaRutasBanners(contexto).size());
        assertEquals(Utilidades.fechaFormato("2026-12-01 09:00:00.000"),
                OperarBBDD.recuperarFechaActualizacionJson(contexto, "Catalogo"));
    }

    @Test
    public void conLasMismasFechasElSegundoArranqueNoRecarga() {
        Aplicacion.arrancar();
        // Deleting one shop after the first start makes a reload visible: a second load would
        // bring the count back to 4, so finding 3 shows it was skipped.
        OperarBBDD.ejecutarSQLenBBDD(contexto, "delete from Tiendas where Identificador='0001';");

        Aplicacion.arrancar();

        assertEquals(3, OperarBBDD.recuperarListaTiendas(contexto).size());
    }

    @Test
    public void sinServidorLlegaAlMenuYAvisaDelFalloConservandoLoYaCargado() throws Exception {
        Aplicacion.arrancar();
        Aplicacion.pararServidor();
        try {
            MenuInicioActivity menu = Aplicacion.arrancar();

            assertTrue(menu.findViewById(R.id.drawer_layout) != null);
            // The expected text comes from the app's own string resource, so the check follows
            // whatever wording that resource holds.
            assertEquals(contexto.getString(R.string.toast_splash_carga_error), ShadowToast.getTextOfLatestToast());
            assertEquals(4, OperarBBDD.recuperarListaTiendas(contexto).size());
            assertEquals(9, OperarBBDD.recuperarListaProductos(contexto).size());
            assertEquals(3, OperarBBDD.conseguirListaRutasBanners(contexto).size());
        } finally {
            // Being in finally, this setup runs even when an assertion above fails, so the stopped
            // server is always followed by the setup every test begins with.
            Aplicacion.preparar();
        }
    }
}
