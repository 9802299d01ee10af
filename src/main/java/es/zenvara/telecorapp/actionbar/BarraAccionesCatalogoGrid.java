package es.zenvara.telecorapp.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import es.zenvara.telecorapp.R;

/**
 * Clase abstracta BarraAccionesCatalogoGrid
 * 
 * Clase que extiende a la clase Activity y define una action bar con boton
 * atras para una etiqueta Activity del layout al que hace referencia
 */
public abstract class BarraAccionesCatalogoGrid extends Activity implements
		SearchView.OnQueryTextListener {

	/* Atributos */
	Menu menu; // menu
	protected final String ORDENAR_NOMBRE = "ordenarNombre";
	protected final String ORDENAR_MARCA = "ordenarMarca";
	protected final String ORDENAR_CATEGORIA = "ordenarCategoria";
	/**
	 * When true, the category sort option is hidden each time the sort menu is opened.
	 */
	protected Boolean categoriaFijada = false;

	/**
	 * Constructor general
	 */
	public BarraAccionesCatalogoGrid() {
	}

	/*
	 * Método onCreate()
	 * 
	 * Método llamado al crear esta actividad
	 * 
	 * @param savedInstance: Estado previo, si existe, de la actividad
	 * (objeto Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		ActionBar barraAcciones = getActionBar();

		// Establecemos un estilo personalizado para la action bar
		barraAcciones.setDisplayShowCustomEnabled(true);
		barraAcciones.setCustomView(R.layout.barra_acciones);
		barraAcciones.setDisplayHomeAsUpEnabled(true);
		barraAcciones
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fondo_barra));
	}

	/*
	 * Método onOptionsItemSelected()
	 * 
	 * @param item: item del menu pulsado
	 * 
	 * @return: true si el evento onClick finaliza con exito. False, en caso
	 * contrario
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		/* Dependiendo del id del item del menu pulsado se realiza una accion u otra */
		switch (item.getItemId()) {
		case android.R.id.home: // Flecha (volver)
			onBackPressed();
			break;
		case R.id.ordena:
			MenuItem itemOrdenarCategoria = this.menu
					.findItem(R.id.ordenar_categoria);
			// Checked on every opening of the sort menu, so a change to categoriaFijada shows on
			// the next opening.
			if (categoriaFijada) {
				itemOrdenarCategoria.setVisible(false);
			} else {
				itemOrdenarCategoria.setVisible(true);
			}
			break;
		case R.id.ordenar_nombre:
			// The criterion is passed as one of the three constants above, so ordenar
			// implementations should compare against these same strings.
			ordenar(this.ORDENAR_NOMBRE);
			break;
		case R.id.ordenar_marca:
			ordenar(this.ORDENAR_MARCA);
			break;
		case R.id.ordenar_categoria:
			ordenar(this.ORDENAR_CATEGORIA);
			break;
		case R.id.compara:
			comparar();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/*
	 * Método onCreateOptionsMenu()
	 * 
	 * Método llamado al crear el menú para asignarle un layout
	 * 
	 * @param menu: Menú (objeto Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The reference is kept for the ordena handler and restablecerBarraAcciones, so neither
		// may run before the menu has been created.
		this.menu = menu;

		// Barra de acción
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.barra_acciones_catalogo_grid, menu);

		// The buscar item in barra_acciones_catalogo_grid must declare a SearchView action view,
		// or this cast fails.
		SearchView searchView = (SearchView) menu.findItem(R.id.buscar)
				.getActionView();
		searchView.setOnQueryTextListener(this);

		return true;
	}

	protected void restablecerBarraAcciones() {
		menu.findItem(R.id.buscar).collapseActionView();
		// Clears the title after collapsing, so the collapsed item shows no text.
		menu.findItem(R.id.buscar).setTitle("");
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		buscarSubmit(query);
		// Returning false lets SearchView also run its default submit handling.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		buscarChange(newText);
		// Returning false lets SearchView run its default handling for the changed text.
		return false;
	}

	protected abstract void buscarChange(String texto);

	protected abstract void buscarSubmit(String texto);

	protected abstract void ocultarTeclado();

	protected abstract void ordenar(String criterio);

	protected abstract void comparar();

}
