/*
 * Lists the catalogue products of one category in a grid, with name search, re-sorting and a
 * choice of two products to compare, overriding hooks of its action bar base class. onCreate turns
 * the "categoria" intent extra into a SQL selection (comparativa) with its arguments (where).
 * Every reload through OperarBBDD reuses that selection with the current orderBy. The grid shows
 * either the full list or the search results, and busqueda tells the click handlers which list a
 * position indexes. Long clicks build listaProductosSeleccionados, which comparar needs to hold
 * exactly two products; onResume clears search and selections.
 */
package es.zenvara.telecorapp.catalogo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.actionbar.BarraAccionesCatalogoGrid;
import es.zenvara.telecorapp.catalogo.adaptadores.TelefonoAdapter;
import es.zenvara.telecorapp.catalogo.objetos.Producto;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import java.util.ArrayList;
import java.util.Locale;

public class CatalogoGridActivity extends BarraAccionesCatalogoGrid {

    private Context contexto;
    private GridView grdOpciones;
    /**
     * Products of the fixed category in orderBy order; resetearProductosTodos replaces this object
     * with a fresh list from the database each time.
     */
    private ArrayList<Producto> listaProductosTodos = new ArrayList<>();
    private ArrayList<Producto> listaProductosBuscados = new ArrayList<>();
    private ArrayList<Producto> listaProductosSeleccionados = new ArrayList<>();
    private TelefonoAdapter adapter;
    /**
     * True while a non-empty search text is active; grid positions then index
     * listaProductosBuscados instead of listaProductosTodos.
     */
    private Boolean busqueda = false;
    /**
     * Default sort is by category, then by name, both case-insensitive; ordenar changes it, and
     * onResume reuses the last choice.
     */
    private String orderBy = "Categoria COLLATE NOCASE ASC, Nombre COLLATE NOCASE ASC";
    /**
     * Arguments bound to the ? placeholders of comparativa, one per placeholder; both stay null
     * when the category is not recognised.
     */
    private String[] where;
    private String comparativa;

    @Override
    public void onResume() {
        super.onResume();

        // Resetear las listas y el estado de búsqueda.
        if (listaProductosTodos.size() > 0)
        {
            resetearProductosTodos(orderBy);
        }
        if (listaProductosBuscados.size() > 0)
        {
            resetearBuscados();
        }
        if (listaProductosSeleccionados.size() > 0)
        {
            resetearSeleccionados();
        }

        busqueda = false;

        // A new adapter on the full list matches busqueda being false, so positions again index
        // listaProductosTodos.
        adapter = new TelefonoAdapter(this, listaProductosTodos);
        grdOpciones.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.catalogo_grid);

        contexto = this;

        // The launching intent must carry this extra, as CatalogoCategoriasFragment sends it.
        String categoria = getIntent().getExtras().getString("categoria");

        categoriaFijada = true;

        if (categoria.equalsIgnoreCase(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("smartphone"))) {
            where = new String[]{Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("smartphone")};
            comparativa = "Categoria=?";
        } else if (categoria.equalsIgnoreCase(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tablet"))) {
            where = new String[]{Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tablet"), Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("ebook")};
            // For the tablet value, where holds the tablet and ebook values, and this clause has
            // two placeholders to match them.
            comparativa = "Categoria=? or Categoria=?";
        } else if (categoria.equalsIgnoreCase(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("portatil"))) {
            where = new String[]{Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("portatil"), Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("ultrabook")};
            comparativa = "Categoria=? or Categoria=?";
        } else if (categoria.equalsIgnoreCase(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("movil"))) {
            where = new String[]{Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("movil")};
            comparativa = "Categoria=?";
        } else if (categoria.equalsIgnoreCase(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("accesorio"))) {
            // Accessory families come from the database; the array is sized to the list so toArray
            // fills it, and the clause built by OperarBBDD is paired with these values.
            ArrayList<String> listaFamiliasAccesorios = OperarBBDD.conseguirListaFamiliasAccesorios(contexto);
            where = new String [listaFamiliasAccesorios.size()];
            where = listaFamiliasAccesorios.toArray(where);
            comparativa = OperarBBDD.consultaComparativaAccesorios(contexto);
        }
        else
        {
            where = null;
            comparativa = null;
            // Any other category loads with no selection, and the base class's categoriaFijada
            // flag is cleared.
            categoriaFijada = false;
        }

        // Loads before the grid is looked up; the adapter is attached in onResume, which runs
        // after onCreate.
        resetearProductosTodos(orderBy);

        grdOpciones = (GridView) findViewById(R.id.grid_opciones);

        grdOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                ocultarTeclado();

                Intent i = new Intent(CatalogoGridActivity.this, CatalogoMovilDetalleActivity.class);
                // Sends the ids of the list currently shown plus the tapped one, so the detail
                // screen gets the same products in the same order.
                i.putExtra("productos", recuperarIds());
                i.putExtra("producto", recuperarId(position));
                startActivity(i);

                restablecerBarraAcciones();
            }
        });

        grdOpciones.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                ocultarTeclado();

                Producto productoSeleccionado;

                if (busqueda == true) {
                    productoSeleccionado = listaProductosBuscados.get(position);
                }
                else
                {
                    productoSeleccionado = listaProductosTodos.get(position);
                }

                // The selected flag is stored on the Producto object itself, and the cell
                // background is switched to match it.
                if (productoSeleccionado.getSeleccionado()) {
                    productoSeleccionado.setSeleccionado(false);
                    v.setBackgroundColor(getResources().getColor(R.color.catalogo_grid_no_seleccionado));
                    // Si ya estaba en la lista, lo retiramos de la lista.
                    while (listaProductosSeleccionados.contains(productoSeleccionado)) {
                        listaProductosSeleccionados.remove(productoSeleccionado);
                    }
                } else {
                    productoSeleccionado.setSeleccionado(true);
                    v.setBackgroundColor(getResources().getColor(R.color.catalogo_grid_seleccionado));
                    // Si no estaba ya en la lista, lo añadimos a la lista a comparar.
                    if (!listaProductosSeleccionados.contains(productoSeleccionado)) {
                        listaProductosSeleccionados.add(productoSeleccionado);
                    }
                }

                // Returning true consumes the long click, so the ordinary item click does not also
                // open the detail screen.
                return true;
            }
        });
    }

    public void resetearProductosTodos (String orderBy)
    {
        // Empties the old list object before the reference is replaced by the list OperarBBDD
        // returns.
        listaProductosTodos.removeAll(listaProductosTodos);
        listaProductosTodos = OperarBBDD.resetearProductosTodos(contexto, where, comparativa, orderBy);
    }

    private void resetearSeleccionados ()
    {
        listaProductosSeleccionados.removeAll(listaProductosSeleccionados);
    }

    private void resetearBuscados ()
    {
        listaProductosBuscados.removeAll(listaProductosBuscados);
    }

    /**
     * Submitting only hides the keyboard; filtering already happens in buscarChange on each text
     * change.
     */
    @Override
    protected void buscarSubmit(String query)
    {
        ocultarTeclado();
    }

    /**
     * Runs on every text change: it reloads from the database, then keeps each product whose name
     * contains the text, both lower-cased for the default locale, so "gal" matches a product named
     * "Galaxy Tab".
     */
    @Override
    protected void buscarChange(String texto)
    {
        // Resetear la lista.
        resetearBuscados();
        resetearProductosTodos (orderBy);
        // Añadir a la lista aquellos elementos que contengan el carácter o los caracteres introducidos.
        for (Producto producto : listaProductosTodos)
        {
            if (producto.getNombre().toLowerCase(Locale.getDefault()).contains(texto.toLowerCase(Locale.getDefault())))
            {
                listaProductosBuscados.add(producto);
            }
        }
        // Resetear la lista de seleccionados.
        resetearSeleccionados();
        // Marcar si hay una búsqueda activa.
        if (texto.equals(""))
        {
            busqueda = false;
        }
        else
        {
            busqueda = true;
        }
        // Crear el adapter con la lista buscada.
        adapter = new TelefonoAdapter(this, listaProductosBuscados);
        // Poner la lista resultante a la vista.
        grdOpciones.setAdapter(adapter);
    }

    @Override
    protected void ocultarTeclado()
    {
        // Uses the grid's window token, so grdOpciones must already be set.
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(grdOpciones.getWindowToken(), 0);
    }

    protected void utilizarPantalla()
    {
        ocultarTeclado();
        restablecerBarraAcciones();
    }

    @Override
    protected void comparar() {
        // Needs exactly two selected products; none, one, or more than two each show their own
        // toast, so three selections show the too-many message and open nothing.
        if (listaProductosSeleccionados.size() < 1) {
            Toast.makeText(this, getResources().getString(R.string.toast_action_bar_aprende_seleccionar), Toast.LENGTH_LONG).show();
        } else if (listaProductosSeleccionados.size() < 2) {
            Toast.makeText(this, getResources().getString(R.string.toast_action_bar_faltan_dispositivos), Toast.LENGTH_LONG).show();
        } else if (listaProductosSeleccionados.size() > 2) {
            Toast.makeText(this, getResources().getString(R.string.toast_action_bar_sobran_dispositivos), Toast.LENGTH_LONG).show();
        } else {

            ocultarTeclado();

            Intent i = new Intent(this, CatalogoMovilComparativaActivity.class);
            // The two products are passed in the order they were selected.
            i.putExtra("productoUno", listaProductosSeleccionados.get(0).getIdentificador());
            i.putExtra("productoDos", listaProductosSeleccionados.get(1).getIdentificador());
            startActivity(i);
        }
    }

    @Override
    protected void ordenar(String metodo)
    {
        // An unrecognised metodo leaves orderBy unchanged, but the list is still reloaded and the
        // selections cleared.
        if (metodo.equalsIgnoreCase(ORDENAR_NOMBRE))
        {
            orderBy = "Nombre COLLATE NOCASE ASC";
        }
        else if (metodo.equalsIgnoreCase(ORDENAR_MARCA))
        {
            orderBy = "Fabricante COLLATE NOCASE ASC, Nombre COLLATE NOCASE ASC";
        }
        else if (metodo.equalsIgnoreCase(ORDENAR_CATEGORIA))
        {
            orderBy = "Categoria COLLATE NOCASE ASC, Nombre COLLATE NOCASE ASC";
        }

        // Selections are cleared because the reload builds a new list in the new order.
        resetearSeleccionados();
        resetearProductosTodos(orderBy);
        // The full list is shown again, so positions index it and not the last search.
        busqueda = false;
        adapter = new TelefonoAdapter(this, listaProductosTodos);
        grdOpciones.setAdapter(adapter);
    }

    /**
     * Returns ids in display order, taken from whichever list busqueda says is shown.
     */
    protected ArrayList<String> recuperarIds ()
    {
        ArrayList<String> listaIds = new ArrayList<>();

        if (busqueda == true) {

            for (Producto producto : listaProductosBuscados)
            {
                listaIds.add(producto.getIdentificador());
            }
        }
        else
        {
            for (Producto producto : listaProductosTodos)
            {
                listaIds.add(producto.getIdentificador());
            }
        }

        return listaIds;
    }

    /**
     * posicion must be within the shown list; busqueda picks which list it indexes.
     */
    protected String recuperarId (Integer posicion)
    {
        String id;

        if (busqueda == true) {

            id = listaProductosBuscados.get(posicion).getIdentificador();
        }
        else
        {
            id = listaProductosTodos.get(posicion).getIdentificador();
        }

        return id;
    }
}
