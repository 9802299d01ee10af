package es.zenvara.telecorapp.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import es.zenvara.telecorapp.R;

/**
 * Clase abstracta BarraAccionesTiendasMapa
 * 
 * Clase que extiende a la clase Activity y define una action bar con icono, titulo 
 * y buscador de localidades para una etiqueta Activity del layout al que hace referencia.
 */
public abstract class BarraAccionesTiendasMapa extends Activity {

	/* Atributos */
	private EditText buscador;

	/**
	 * Constructor general
	 */
	public BarraAccionesTiendasMapa() {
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
		// This layout must contain et_busqueda, or the lookup below returns null and setting the
		// listener fails.
		barraAcciones.setCustomView(R.layout.barra_acciones_tiendas_mapa);
		barraAcciones.setDisplayHomeAsUpEnabled(true);
		barraAcciones
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fondo_barra));
		// The icon is set after the custom view; the title and search box come from
		// barra_acciones_tiendas_mapa.
		barraAcciones.setIcon(R.drawable.ico_barra);

		// Capturamos pulsacion teclas en buscador
		buscador = (EditText) barraAcciones.getCustomView().findViewById(R.id.et_busqueda);
		// The listener runs for any editor action id and passes the box itself, so buscar can read
		// it or hide the keyboard. A hardware Enter calls it on key down and on key up: only the
		// key down searches.
		buscador.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    buscar(buscador.getText().toString(), buscador);
                // Returning false lets the keyboard's default action handling go on after the
                // search.
                return false;
            }
        });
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
		// Uses the same text as the keyboard action, so both paths search the same locality.
		case R.id.menu_item_mapa_buscar: // Lupa menu
			buscar(buscador.getText().toString(), buscador);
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
		// Barra de acción
		getMenuInflater().inflate(R.menu.barra_acciones_tiendas_mapa, menu);

		return true;
	}
	
	/*
	 * Método buscar()
	 * 
	 *  Metodo abstracto buscar de la lupa de busqueda localidades
	 */
	protected abstract void buscar(String localidad, EditText buscador);

}
