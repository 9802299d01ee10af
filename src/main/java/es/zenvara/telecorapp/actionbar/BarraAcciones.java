package es.zenvara.telecorapp.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import es.zenvara.telecorapp.R;

/**
 * Clase abstracta BarraAcciones
 * 
 * Clase que extiende a la clase Activity y define una action bar con boton
 * atras para una etiqueta Activity del layout al que hace referencia
 */
public abstract class BarraAcciones extends Activity {

	/**
	 * Constructor general
	 */
	public BarraAcciones() {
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

		// getActionBar() returns null when the activity's theme has no action bar, so every
		// subclass needs a theme that provides one.
		ActionBar barraAcciones = getActionBar();

		// Establecemos un estilo personalizado para la action bar
		barraAcciones.setDisplayShowCustomEnabled(true);
		barraAcciones.setCustomView(R.layout.barra_acciones);
		// The up arrow's clicks arrive in onOptionsItemSelected as android.R.id.home.
		barraAcciones.setDisplayHomeAsUpEnabled(true);
		barraAcciones
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fondo_barra));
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
		// Barra de acción
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.barra_acciones, menu);

		return true;
	}

	/*
	 * Método onOptionsItemSelected()
	 * 
	 * @param item: item del menu pulsado
	 * 
	 * @return: true si el evento onClick finaliza con exito. False, en caso
	 * contrario
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		/* Dependiendo del id del item del menu pulsado se realiza una accion u otra */
		switch (item.getItemId()) {
		// The up arrow behaves like the back key: it closes this activity rather than opening a
		// parent screen.
		case android.R.id.home: // Flecha (volver)
			onBackPressed();
			break;
		default:
			// Items not handled here go to Activity, which returns false for them.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

}
