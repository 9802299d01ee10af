package es.zenvara.telecorapp.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.Mensaje;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Clase abstracta BarraAccionesCatalogoProducto
 * 
 * Clase que extiende a la clase Activity y define una action bar con boton
 * atras para una etiqueta Activity del layout al que hace referencia
 */
public abstract class BarraAccionesCatalogoProducto extends Activity {
	/* Atributos */
	private Intent intentCompartir;
	private Boolean existeAplicacionCompartir = false;
	private String paquete = "";
	private String clase = "";
	/**
	 * 1 means ask the user first, 2 means share an image, and any other value shares plain text;
	 * only 2 and 3 actually send.
	 */
	protected Integer compartirImagenWhatsapp = 1;

	/**
	 * Constructor general
	 */
	public BarraAccionesCatalogoProducto() {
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
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		/* Inicializamos el Intent para compartir (establecemos formato) */
		intentCompartir = new Intent(android.content.Intent.ACTION_SEND);
		// The intent is rebuilt on every click, so extras, flags and the target class from an
		// earlier share do not carry over.
		intentCompartir.setType("text/plain");

		// Dependiendo del id del item del menu pulsado se realiza una accion u
		// otra
		switch (item.getItemId()) {
		case android.R.id.home: // Flecha (volver)
			onBackPressed();
			break;
		case R.id.compartir_whatsapp:
			// Con valor 1 preguntamos al usuario si compartir imagen o texto
			if (compartirImagenWhatsapp == 1) {
				// Nothing is sent on this click; the subclass is expected to set the value to 2 or
				// 3 before the share runs again.
				pedirImagenTextoWhatsapp(item);
			}
			// Con valor 2 o 3 compartimos
			else if (compartirImagenWhatsapp == 2
					|| compartirImagenWhatsapp == 3) {
				// Also refreshes existeAplicacionCompartir, which the branch below relies on.
				formarMensajeAplicacionCompartir("whatsapp"); // Construye el
																// mensaje con
																// todos sus
																// elementos
																// (texto,
																// imagen)
																// (metodo
																// auxiliar)

				// Si se encontro una aplicación compartir valida, abrimos
				// Whatsapp
				if (existeAplicacionCompartir)
					startActivity(intentCompartir);
				else
					startActivity(Intent.createChooser(intentCompartir,
							"Elige uno"));

				// Reset after each send, so the next WhatsApp share asks the user again.
				compartirImagenWhatsapp = 1;
			}
			break;
		case R.id.compartir_gmail:

			// If no matching activity is found, the intent is left without a target class and the
			// chooser lets the user pick.
			formarMensajeAplicacionCompartir("gmail"); // Construye el mensaje
														// con todos sus
														// elementos (texto,
														// imagen) (metodo
														// auxiliar)

			// Si se encontro una aplicación valida, abrimos Gmail
			if (existeAplicacionCompartir)
				startActivity(intentCompartir);
			else
				startActivity(Intent.createChooser(intentCompartir, "Elige uno"));
			break;
		case R.id.compartir_twitter:

			formarMensajeAplicacionCompartir("twitter"); // Construye el mensaje
															// con todos sus
															// elementos
															// (texto, imagen)
															// (metodo
															// auxiliar)

			// Si se encontro una aplicación valida, abrimos Twitter
			if (existeAplicacionCompartir)
				startActivity(intentCompartir);
			else
				startActivity(Intent.createChooser(intentCompartir, "Elige uno"));
			break;
		case R.id.compartir_facebook:

			formarMensajeAplicacionCompartir("facebook"); // Construye el
															// mensaje con todos
															// sus elementos
															// (texto, imagen)
															// (metodo
															// auxiliar)

			// Si se encontro una aplicación valida, abrimos Facebook
			if (existeAplicacionCompartir)
				startActivity(intentCompartir);
			else
				startActivity(Intent.createChooser(intentCompartir, "Elige uno"));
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
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.barra_acciones_catalogo_producto, menu);

		return true;
	}

	/*
	 * Método formarMensajeAplicacionCompartir()
	 * 
	 * Método auxiliar para anyadir al mensaje método compartir (intentCompartir)
	 * los elementos necesarios para compartir (aplicación compartir, texto, imagen)
	 * 
	 * @param aplicacion: nombre de la aplicacion compartir
	 * 
	 * @returns: el propio objeto intentCompartir
	 */
	private Intent formarMensajeAplicacionCompartir(String aplicacion) {
		// Recuperamos el mensaje ya construido (se llama al metodo
		// escribirMensaje())
		Mensaje mensaje = escribirMensaje();

		// Comprobamos si el mensaje tiene asunto, en el caso de que sea afirmativo,
		// lo incluimos en el mensaje para compartir, en caso contrario incluimos
		// un asunto por defecto
		if (mensaje.getAsunto() != null
				&& !mensaje.getAsunto().toLowerCase(Locale.getDefault())
						.equals(""))
			intentCompartir.putExtra(Intent.EXTRA_SUBJECT, mensaje.getAsunto());
		else
			intentCompartir.putExtra(Intent.EXTRA_SUBJECT, "Asunto");

		// Comprobamos si el mensaje tiene texto, en el caso de que sea afirmativo,
		// lo incluimos en el mensaje para compartir, en caso contrario incluimos
		// un texto por defecto
		if (mensaje.getTexto() != null
				&& !mensaje.getTexto().toLowerCase(Locale.getDefault())
						.equals(""))
			intentCompartir.putExtra(Intent.EXTRA_TEXT, mensaje.getTexto());
		else
			intentCompartir.putExtra(Intent.EXTRA_TEXT, "Mensaje");

		// Comprobamos si el mensaje tiene una ruta para el fichero adjunto, en caso
		// de que sea posible, y guardamos en la clase URI la ruta al fichero
		if (mensaje.getRuta() != null
				&& !mensaje.getRuta().toLowerCase(Locale.getDefault())
						.equals("")) {
			// EXTRA_STREAM is only added when a non-empty path is present, so shares without a
			// file carry text and subject only.
			Uri uri = Uri.fromFile(new File(mensaje.getRuta()));
			intentCompartir.putExtra(Intent.EXTRA_STREAM, uri);
		}

		// Comprobamos qué aplicacion compartir se ha seleccionado, en el caso de tratarse 
		// de Whatsapp le anyadimos los siguientes componentes al mensaje
		if (aplicacion.toLowerCase(Locale.getDefault()).equals("whatsapp")) {
			// Buscamos una aplicacion para compartir Whatsapp en el dispositivo, 
			// si la encontramos anyadimos los componentes al mensaje asociados
			if (buscarAplicacionCompartir(aplicacion)) {
				// setFlags replaces any flags already on the intent instead of adding to them.
				intentCompartir.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				// Image type only for value 2; for 3 the type stays text/plain.
				if (compartirImagenWhatsapp == 2)
					intentCompartir.setType("image/*");
				else
					intentCompartir.setType("text/plain");
				// Pinning the class found by buscarAplicacionCompartir makes startActivity open
				// that app directly, without the chooser.
				intentCompartir.setClassName(paquete, clase);
			}
		} 
		// Comprobamos qué aplicacion compartir se ha seleccionado, en el caso de tratarse 
		// de Gmail le anyadimos los siguientes componentes al mensaje
		else if (aplicacion.toLowerCase(Locale.getDefault()).equals("gmail")) {
			// Buscamos una aplicacion para compartir Gmail en el dispositivo,
			// si la encontramos anyadimos los componentes al mensaje asociados
			if (buscarAplicacionCompartir(aplicacion)) {
				intentCompartir.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				// The type is changed only after the search, so the search itself matched
				// activities for text/plain.
				intentCompartir.setType("image/*");
				intentCompartir.setClassName(paquete, clase);
			}
		} 
		// Comprobamos qué aplicacion compartir se ha seleccionado, en el caso de tratarse 
		// de Twitter le anyadimos los siguientes componentes al mensaje
		else if (aplicacion.toLowerCase(Locale.getDefault()).equals("twitter")) {
			// Buscamos una aplicacion para compartir Twitter en el dispositivo,
			// si la encontramos anyadimos los componentes al mensaje asociados
			if (buscarAplicacionCompartir(aplicacion)) {
				intentCompartir.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				intentCompartir.setType("image/*");
				intentCompartir.setClassName(paquete, clase);
			}
		} 
		// Comprobamos qué aplicacion compartir se ha seleccionado, en el caso de tratarse 
		// de Facebook le anyadimos los siguientes componentes al mensaje
		else if (aplicacion.toLowerCase(Locale.getDefault()).equals("facebook")) {
			// Buscamos una aplicacion para compartir Facebook en el dispositivo,
			// si la encontramos anyadimos los componentes al mensaje asociados
			if (buscarAplicacionCompartir(aplicacion)) {
				intentCompartir.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				intentCompartir.setType("image/*");
				intentCompartir.setClassName(paquete, clase);
			}
		}

		return intentCompartir;
	}

	/*
	 * Método buscarAplicacionCompartir()
	 * 
	 * Método auxiliar que busca si existe una aplicación compartir
	 * en el dispositivo y, si la encuentra, guarda su paquete y su clase
	 * 
	 * @param aplicacion: nombre de la aplicacion compartir
	 * 
	 * @returns: True si existe la aplicación, False en caso contrario
	 */
	private Boolean buscarAplicacionCompartir(String aplicacion) {
		// Reset on every call, so a match from an earlier share never counts for this one.
		existeAplicacionCompartir = false;

		// The query uses the intent as it is now, with type text/plain, because the type is only
		// changed after a match.
		PackageManager packageManager = getPackageManager();

		// Cogemos todas las actividades que podamos atender con el intent
		List<ResolveInfo> listaActividades = packageManager
				.queryIntentActivities(intentCompartir,
						PackageManager.MATCH_DEFAULT_ONLY);

		// Buscamos todas aquellas que sean de esta aplicacion para compartir dada
		for (ResolveInfo elemento : listaActividades) {
			// Case-insensitive substring test on the activity class name, and the first match
			// wins; for example, "twitter" matches any class whose name contains "Twitter".
			if (elemento.activityInfo.name.toLowerCase(Locale.getDefault())
					.contains(aplicacion.toLowerCase(Locale.getDefault()))) {
				existeAplicacionCompartir = true;
				paquete = elemento.activityInfo.packageName;
				clase = elemento.activityInfo.name;
				break;
			}
		}

		return existeAplicacionCompartir;
	}

	/*
	 * Método abstracto escribirMensaje()
	 * 
	 * Método que sobrescribiremos en la clase hija para construir el
	 * mensaje a compartir
	 * 
	 * @returns: el objeto Mensaje construido
	 */
	public abstract Mensaje escribirMensaje();

	/*
	 * Método abstracto pedirImagenTextoWhatsapp()
	 * 
	 * Método que sobrescribiremos en la clase hija para preguntar por el
	 * compartir imagen en whatsapp
	 */
	public abstract void pedirImagenTextoWhatsapp(MenuItem item);

}
