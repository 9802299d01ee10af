/*
 * Single test that starts the app through Aplicacion and prints each drawer row to standard
 * output. It makes no assertions, so it fails only if startup throws.
 */
package es.zenvara.telecorapp;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.zenvara.telecorapp.inicio.MenuInicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The README's example, not part of the suite: starts the data service stand-in, then the app as
 * the launcher does, and prints the drawer of the menu the start ends on.
 */
@RunWith(EjecutorPruebas.class)
public class Ejemplo {

    @Test
    public void arrancar() throws Exception {
        // preparar runs first so that arrancar finds the server started and AsyncTasks running
        // inline.
        Aplicacion.preparar();
        MenuInicioActivity menu = Aplicacion.arrancar();

        ListView cajon = menu.findViewById(R.id.left_drawer);
        ListAdapter entradas = cajon.getAdapter();
        System.out.println(menu.getClass().getSimpleName() + ", menú lateral:");
        // Rows are built through the adapter, the same way pulsarEntrada finds them.
        for (int i = 0; i < entradas.getCount(); i++) {
            View fila = entradas.getView(i, null, cajon);
            TextView categoria = fila.findViewById(R.id.id_categoria);
            TextView subcategoria = fila.findViewById(R.id.id_subcategoria);
            // Category rows print with two leading spaces and subcategory rows with six, so the
            // output shows the nesting. A row with neither label throws here.
            System.out.println(categoria != null ? "  " + categoria.getText() : "      " + subcategoria.getText());
        }
    }
}
