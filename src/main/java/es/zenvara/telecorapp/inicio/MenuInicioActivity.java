/*
 * Main screen, with a navigation drawer whose category entries are chosen at start-up from the
 * product database and a content area that holds one fragment at a time. establecerCategorias
 * decides which categories appear, and the item-click listener either swaps the fragment in
 * contenido_aplicacion or starts another activity or the barcode scanner. posicionActual and
 * fragmentoVisible carry the current choice across recreation through onSaveInstanceState and the
 * restore branch of onCreate. A scan comes back through onActivityResult, which looks the code up
 * in the database and opens the product detail or shows a toast.
 */
package es.zenvara.telecorapp.inicio;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.actionbar.BarraAcciones;
import es.zenvara.telecorapp.activa.ActivaFragment;
import es.zenvara.telecorapp.banner.BannersFragment;
import es.zenvara.telecorapp.catalogo.CatalogoCategoriasFragment;
import es.zenvara.telecorapp.catalogo.CatalogoGridActivity;
import es.zenvara.telecorapp.catalogo.CatalogoMovilDetalleActivity;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.inicio.adaptadores.OpcionDrawerAdapter;
import es.zenvara.telecorapp.sqlite.OperarBBDD;
import es.zenvara.telecorapp.tiendas.MapaTiendasActivity;
import es.zenvara.telecorapp.tiendas.MapaTiendasFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity principal de la aplicacion, aqui se mostrara el menu.
 */
public class MenuInicioActivity extends BarraAcciones{

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * tituloSeccion is the title of the chosen entry, put back when the drawer closes; tituloApp
	 * is shown while the drawer is open.
	 */
	private CharSequence tituloSeccion;
	private CharSequence tituloApp;

	private ArrayList<String> opcionesMenu;
	private ArrayList<String> opcionesMenuCatalogo;
	/**
	 * Both hold this activity so the anonymous listeners can pass it where this would mean the
	 * listener itself.
	 */
	private Context contexto;
    private Activity actividad;

    /**
     * Drawer position of the entry shown inside this activity; -1 means none, so the next click on
     * any entry always dispatches.
     */
    private Integer posicionActual = -1;

    /**
     * Last fragment placed in contenido_aplicacion; saved with putFragment and read back in
     * onCreate.
     */
    Fragment fragmentoVisible;
    FragmentManager gestorFragmentos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aplicacion);

		contexto = this;
        actividad = this;

        gestorFragmentos = getFragmentManager();

        // Drawer order is "Catalogo", then the categories that have products, then four fixed
        // entries. Click positions index this list for the title.
        opcionesMenu = new ArrayList<String>();
		opcionesMenu.add("Catalogo");
		// Runs the database counts synchronously during onCreate and relies on contexto, which is
		// assigned above.
		opcionesMenuCatalogo = establecerCategorias();
		for (String subcategoria : opcionesMenuCatalogo) {
			opcionesMenu.add(subcategoria);
		}
		opcionesMenu.add("Tiendas");
		opcionesMenu.add("Promociones");
		opcionesMenu.add("Activa");
		opcionesMenu.add("Codigo");

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(new OpcionDrawerAdapter(this, opcionesMenu));

		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row exposes its text in either id_categoria or id_subcategoria; if neither
				// exists the text stays empty, no branch matches, yet the check mark and title
				// below still update.
				TextView pulsado = (TextView) view.findViewById(R.id.id_categoria);
				if (pulsado == null) pulsado = (TextView) view.findViewById(R.id.id_subcategoria);
				String textoPulsado = "";
				if (pulsado != null) textoPulsado = pulsado.getText().toString();

				// Clicking the entry already shown skips the dispatch and only refreshes the check
				// mark, the title and the drawer.
				if (!posicionActual.equals(position)) {

					posicionActual = position;

				    // Branches match a substring of the row's displayed text, lower-cased with the
				    // default locale, not the position, and the first match wins; e.g. a row
				    // reading "Tablets/Ebooks" becomes "tablets/ebooks" and opens the grid.
				    if (textoPulsado.toLowerCase(Locale.getDefault()).contains("catálogo")) {

                        fragmentoVisible = new CatalogoCategoriasFragment();
                        gestorFragmentos.beginTransaction().replace(R.id.contenido_aplicacion, fragmentoVisible).commit();

                    } else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("smartphone")) {
                        // Entries that leave this screen reset the position to -1, so picking the
                        // same entry again still starts the activity.
                        posicionActual = -1;

						Intent intent = new Intent(actividad, CatalogoGridActivity.class);
						// The grid receives the family value Configuracion holds for "smartphone",
						// the same value counted for this entry in establecerCategorias.
						intent.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("smartphone"));
                        startActivity(intent);
					} else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("tablets/ebooks")) {
                        posicionActual = -1;

                        Intent intent = new Intent(actividad, CatalogoGridActivity.class);
						// Only the "tablet" family is sent, whereas the count that made this entry
						// visible also included "ebook".
						intent.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tablet"));
                        startActivity(intent);
					} else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("ultrabooks")) {
                        posicionActual = -1;

                        Intent intent = new Intent(actividad, CatalogoGridActivity.class);
						intent.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("portatil"));
                        startActivity(intent);
					} else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("móviles")) {
                        posicionActual = -1;

                        Intent intent = new Intent(actividad, CatalogoGridActivity.class);
						intent.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("movil"));
                        startActivity(intent);
					} else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("accesorios")) {
                        posicionActual = -1;

                        Intent intent = new Intent(actividad, CatalogoGridActivity.class);
						// Sends the "accesorio" property, while this entry's visibility was
						// decided from the family list read from the database.
						intent.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("accesorio"));
                        startActivity(intent);
					} else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("tiendas")) {

                        posicionActual = -1;

                        startActivity(new Intent(actividad, MapaTiendasActivity.class));
                    } else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("promociones")) {

                        // Promotions and Activa stay in this activity as fragments, so they keep
                        // posicionActual and a repeat click on them does nothing but close the
                        // drawer.
                        fragmentoVisible = new BannersFragment();
                        gestorFragmentos.beginTransaction().replace(R.id.contenido_aplicacion, fragmentoVisible).commit();

                    } else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("activa zenvara")) {

                        fragmentoVisible = new ActivaFragment();
                        gestorFragmentos.beginTransaction().replace(R.id.contenido_aplicacion, fragmentoVisible).commit();

                    } else if (textoPulsado.toLowerCase(Locale.getDefault()).contains("código")) {
                        posicionActual = -1;

                        // Starts the external scanner; its result arrives in onActivityResult
                        // under IntentIntegrator.REQUEST_CODE.
                        IntentIntegrator intent = new IntentIntegrator(MenuInicioActivity.this);
                        intent.initiateScan();
                    }
					
				}

				/*
				 * El ListView ayuda a que el usuario sepa donde está en el menu
				 * (su ubicación) con esta función
				 */
				drawerList.setItemChecked(position, true);
				// actualizar el titulo según la opción del menu seleccionada
				tituloSeccion = opcionesMenu.get(position);
				// The stored tituloSeccion is also what onDrawerClosed puts back once the drawer
				// finishes closing.
				getActionBar().setTitle(tituloSeccion);
				drawerLayout.closeDrawer(drawerList);
			}
		});

		// funcion para establecer el titulo de la ActionBar
		tituloSeccion = getTitle();
		tituloApp = getTitle();

		/* Los eventos que recibe el drawerToggle y sabrá qué hacer con ellos */
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_navigation_drawer, R.string.drawer_expandido,
				R.string.drawer_cerrado) {
			@Override
			public void onDrawerClosed(View drawerView) {
				getActionBar().setTitle(tituloSeccion);
				// Asks the system to rebuild the options menu so it reflects the drawer state.
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(tituloApp);
				invalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);

        // Shows the home icon as a button; its taps reach onOptionsItemSelected, where the toggle
        // opens or closes the drawer.
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setHomeButtonEnabled(true);

        // A fresh start shows the category catalogue and opens the drawer so the menu is visible
        // at once; after recreation the saved position and fragment are used instead.
        if (savedInstanceState == null) {
            fragmentoVisible = new CatalogoCategoriasFragment();
            gestorFragmentos.beginTransaction().replace(R.id.contenido_aplicacion, fragmentoVisible).commit();
            drawerLayout.openDrawer(Gravity.LEFT);
        } else {
            posicionActual = savedInstanceState.getInt("posicionActual");
            // At saved position 1 any fragment with id mapa is removed first and a new
            // MapaTiendasFragment is created rather than restoring the saved one.
            if (posicionActual.equals(1)) {
                limpiarMapa();
                fragmentoVisible = new MapaTiendasFragment();
            } else fragmentoVisible = getFragmentManager().getFragment(savedInstanceState, "fragmentoVisible");

            gestorFragmentos.beginTransaction().replace(R.id.contenido_aplicacion, fragmentoVisible).commit();
        }
	}

    /**
     * Removes the fragment found by id mapa, if there is one; like the other transactions here,
     * commit only schedules the change.
     */
    private void limpiarMapa() {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.mapa);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a reference to fragmentoVisible and the drawer position, both read back in
        // onCreate's restore branch.
        getFragmentManager().putFragment(outState, "fragmentoVisible", fragmentoVisible);
        outState.putInt("posicionActual", posicionActual);
    }

    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Aligns the toggle icon with the drawer's open or closed state once the saved state has
		// been restored.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes taps on the home icon; other items go to BarraAcciones.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

    /**
     * Returns the labels of the category groups whose families have products, in the fixed order
     * Smartphone, Tablets/Ebooks, Ultrabooks, Móviles, Accesorios. For each group it builds a
     * count query over its families, counts the result rows and adds the label when the count is
     * above 0; e.g. if only the "movil" family has rows the result is ["Móviles"] and the drawer
     * reads Catalogo, Móviles, Tiendas, Promociones, Activa, Codigo.
     */
    private ArrayList<String> establecerCategorias() {
        ArrayList<String> listaDisponible = new ArrayList<String>();
        ArrayList<String> listaFamilias = new ArrayList<String>();
        String query;
        int contador;

        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("smartphone"));
        query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
        // contarFilasResultadoQuery gives the number of result rows; any positive number makes the
        // entry visible.
        contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        if (contador > 0) listaDisponible.add("Smartphone");

        // One list is cleared and refilled per group so a single query covers every family of that
        // group.
        listaFamilias.clear();
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tablet"));
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("ebook"));
        query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
        contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        if (contador > 0) listaDisponible.add("Tablets/Ebooks");

        listaFamilias.clear();
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("portatil"));
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("ultrabook"));
        query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
        contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        if (contador > 0) listaDisponible.add("Ultrabooks");

        listaFamilias.clear();
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("movil"));
        query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
        contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        if (contador > 0) listaDisponible.add("Móviles");

        listaFamilias.clear();
        // Replaced by the accessory families from the database. An empty list, or none after a
        // failed read, skips the query and counts as 0.
        listaFamilias = OperarBBDD.conseguirListaFamiliasAccesorios(contexto);
        if (listaFamilias != null && listaFamilias.size() > 0) {
            query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
            contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        }
        else contador = 0;
        if (contador > 0) listaDisponible.add("Accesorios");

        return listaDisponible;
    }

    /**
     * Only results for the scanner request are handled; any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Resultado del escaneo del codigo de barras
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            int duracion = Toast.LENGTH_SHORT;
            // On success the scanned text is looked up as an EAN to find a base product id.
            if (resultCode == RESULT_OK) {
                String contenido_codigo = "";

                IntentResult iresult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (iresult != null) contenido_codigo = iresult.getContents();

                String idProductoBase = OperarBBDD.conseguirIdProductoBaseEani(contexto, contenido_codigo);
                // A non-empty id opens the detail screen with a one-item product list plus that
                // id; null or empty shows a not-found toast.
                if (idProductoBase != null && !idProductoBase.isEmpty()) {
                    Log.i(this.getClass().getSimpleName(), "l>Encontrado un producto con el eani: " + contenido_codigo + " idProducto: " + idProductoBase);

                    ArrayList<String> listaProductos = new ArrayList<String>();
                    listaProductos.add(idProductoBase);

                    Intent intentDetalle = new Intent(actividad, CatalogoMovilDetalleActivity.class);
                    intentDetalle.putExtra("productos", listaProductos);
                    intentDetalle.putExtra("producto", idProductoBase);
                    startActivity(intentDetalle);
                } else {
                    Log.i(this.getClass().getSimpleName(), "l>No se ha encontrado ningun producto con el eani: " + contenido_codigo);
                    Toast toastNoExiste = Toast.makeText(contexto, "El codigo de barras no existe en el catálogo", duracion);
                    toastNoExiste.show();
                }
            }
            else if (resultCode == RESULT_CANCELED) {
                Toast toast = Toast.makeText(contexto, contexto.getResources().getString(R.string.toast_codigo_barras_kao), duracion);
                toast.show();
            }
        }
	}

}
