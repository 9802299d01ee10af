package es.zenvara.telecorapp.inicio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.banner.objetos.ListaBanners;
import es.zenvara.telecorapp.catalogo.objetos.Catalogo;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.comunes.PeticionHttp;
import es.zenvara.telecorapp.comunes.Utilidades;
import es.zenvara.telecorapp.inicio.objetos.FechaActualizacion;
import es.zenvara.telecorapp.inicio.objetos.ListaFechasActualizacion;
import es.zenvara.telecorapp.sqlite.OperarBBDD;
import es.zenvara.telecorapp.tiendas.objetos.ListaTiendas;

import java.util.Date;

/**
 * Clase que se ejcutar&aacute; en segundo plano para realizar las llamadas al servicio e insertar en la base de datos.
 * Utilizamos el AsyncTask para hacer esta importacion en segundo plano y no bloquear la interaccion del usuario.
 */
public class TareasCargaSplash extends AsyncTask<Void, Void, Integer> {

	/* Actividad principal */
	private Activity actividad;
	
	/* Contexto principal */
	private Context contexto;

	/* Barra de progreso */
	private ProgressBar barraProgresoHorizontal;

	/* Fechas de las ultimas actualizaciones devueltas por el json*/
	private String fechaActualizacionBanners = null;
	private String fechaActualizacionCatalogo = null;
	private String fechaActualizacionTiendas = null;
	
	/* Lista de fechas de actualizacion */
	private ListaFechasActualizacion listaFechasActualizacion = null;

	/**
	 * 
	 * Constructor del objeto.
	 * 
	 * @param actividad
	 *            Se necesita para localizar el elemento progressBar definido en el layout.
	 */
	public TareasCargaSplash(Activity actividad) {
		this.actividad = actividad;
		// The application context is used for the database, configuration and toasts. The activity
		// is kept only for the view lookup and for starting the next screen.
		this.contexto = actividad.getApplicationContext();
	}

	/**
	 * Método que se ejecuta antes de hacer el llamado al AsyncTask (hilo principal).
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Looked up here on the main thread before doInBackground runs. doInBackground uses this
		// field, so it must already be set.
		this.barraProgresoHorizontal = (ProgressBar) actividad.findViewById(R.id.splash_progressbar_horizontal);
		actualizarBarra(100);
	}

	/**
	 * Método ejecutado en segundo plano.
	 */
	@Override
	protected Integer doInBackground(Void... params) {

		Integer resultado = 0;
		Integer resultadoTiendas = 0;
		Integer resultadoCatalogo = 0;
		Integer resultadoBanner = 0;
		// These default to true, so if the dates json cannot be read, all three sections are
		// reloaded.
		Boolean actualizarTiendas = true;
		Boolean actualizarCatalogo = true;
		Boolean actualizarBanners = true;
		
		// Limpiamos las imagenes de la cache si hace falta
		if(comprobarLimpiarCacheImagenes(this.contexto)) {
			limpiarCacheImagenes(this.contexto);
		}
		
		// Obtenemos el json con las fechas
		this.listaFechasActualizacion = obtenerListaFechasActualizacionJson();
		
		// Comprobamos las tres actualizaciones
		if(this.listaFechasActualizacion != null) {
			actualizarTiendas = comprobarActualizacion(this.contexto,"Tiendas");
			actualizarCatalogo = comprobarActualizacion(this.contexto,"Catalogo");
			actualizarBanners = comprobarActualizacion(this.contexto,"Banners");
		}else {
			Log.e(getClass().getSimpleName(), "l>Ha ocurrido un problema recuperando el json de fechas de actualizacion.");
		}
		
		// Validamos si es necesario realizar la actualizacion, si es asi actualizamos si no seguiremos con las siguientes
		if(actualizarTiendas) {
			Log.i(getClass().getSimpleName(), "l>Actualizamos las tiendas");
			resultadoTiendas = resultadoTiendas + actualizarTiendas();
			// A section counts as loaded when its result modulo the "sinFallos" property is 0. A
			// result of 0 always passes. The property must be nonzero, or the modulus throws
			// ArithmeticException.
			if (resultadoTiendas%Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedadNumero("sinFallos").intValue() == 0) {
				// The new date is stored only after a successful load. After a failure the stored
				// date stays older than the server date, so the next start retries this section.
				if(this.fechaActualizacionTiendas != null) {
					OperarBBDD.actualizarFechaActualizacionJson(this.contexto, "Tiendas",this.fechaActualizacionTiendas);
				}
			}
		}
		
		if(actualizarCatalogo) {
			Log.i(getClass().getSimpleName(), "l>Actualizamos el catalogo");
			resultadoCatalogo = resultadoCatalogo + actualizarCatalogo();
			if (resultadoCatalogo%Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedadNumero("sinFallos").intValue() == 0) {
				if(this.fechaActualizacionCatalogo != null) {
					OperarBBDD.actualizarFechaActualizacionJson(this.contexto, "Catalogo",this.fechaActualizacionCatalogo);
				}
			}
		}
		
		if(actualizarBanners) {
			Log.i(getClass().getSimpleName(), "l>Actualizamos los banners");
			resultadoBanner  = resultadoBanner + actualizarBanners();
			if (resultadoBanner%Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedadNumero("sinFallos").intValue() == 0) {
				if(this.fechaActualizacionBanners != null) {
					OperarBBDD.actualizarFechaActualizacionJson(this.contexto, "Banners",this.fechaActualizacionBanners);
				}
			}
		}
		
		// Completamos la barra
		while (this.barraProgresoHorizontal.getProgress() < this.barraProgresoHorizontal.getMax()) {
			actualizarBarra(this.barraProgresoHorizontal.getProgress() + 1);
		}
		
		
		// Calculamos el valor de resultado, 0 sin errores.
		resultado = resultadoTiendas + resultadoCatalogo + resultadoBanner;
		// Devolvemos el resultado
		return resultado;
	}

	/**
	 * Método que se ejecuta en cada llamada a publishProgress (realizados en el AsyncTask).
	 * 
	 * No realiza ninguna accion.
	 * 
	 * @param values
	 *            Valores del progreso.
	 * 
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
	}

	/**
	 * Método que se ejecuta al finalizar la ejecución en segundo plano (hilo principal).
	 * 
	 * En nuestro caso lanza la actividad MenuInicioActivity.class y finaliza la actual.
	 * 
	 * @param resultado
	 *            Resultado devuelto en el método doInBackground.
	 */
	@Override
	protected void onPostExecute(Integer resultado) {
		
		// Same modulus rule as for each section, applied to the summed result.
		if (resultado%Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedadNumero("sinFallos").intValue() == 0) {
			Log.i(getClass().getSimpleName(), "l>Carga de datos realizada correctamente.");
		} else {
			Toast.makeText(this.contexto, this.contexto.getResources().getString(R.string.toast_splash_carga_error), Toast.LENGTH_SHORT).show();
			Log.e(getClass().getSimpleName(), "l>Fallo cargando datos: Json.");
		}
		
		// Finalmente ejectutamos la nueva actividad.
		Intent intent = new Intent(this.actividad, MenuInicioActivity.class);
		this.actividad.startActivity(intent);
		// Finishing after starting the menu keeps the splash out of the back stack.
		this.actividad.finish();
	}

	/**
	 * Método que se ejecuta al ser cancelable el AsyncTask (hilo principal).
	 */
	@Override
	protected void onCancelled() {
		// The menu activity is not started when the task is cancelled.
		Toast.makeText(this.contexto, this.contexto.getResources().getString(R.string.toast_splash_abortado), Toast.LENGTH_LONG).show();
		Log.i(getClass().getSimpleName(), "l>Fallo cargando datos: La tarea en segundo plano ha sido abortada.");
	}

	/**
	 * Método que actualiza el valor del progressBar.
	 * 
	 * @param progreso
	 *            El nuevo valor del progressBar.
	 */
	private void actualizarBarra(Integer progreso) {
		// Values above the maximum are ignored rather than clamped.
		if (progreso <= this.barraProgresoHorizontal.getMax()) {
			this.barraProgresoHorizontal.setProgress(progreso);
		}
	}
	
	/**
	 * Metodo que obtiene el json en el que se definen las fechas de actualizacion y devuelve el objeto 
	 * @return listaFechasActualizacion
	 */
	private ListaFechasActualizacion obtenerListaFechasActualizacionJson() {
		
		ListaFechasActualizacion listaFechasActualizacion = null;
		
		String urlJsonFechasActualizacion = Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedad("rutaJsonFechasActualizacion");
		
		String jsonFechasActualizacion = new PeticionHttp(urlJsonFechasActualizacion, 60 * 1000).lanzarPeticionHttpString();
		
		// A null or empty response leaves the result null, and the caller then reloads every
		// section.
		if (jsonFechasActualizacion != null && !jsonFechasActualizacion.equalsIgnoreCase("")) {
			// Limpiamos las comillas del json.
			jsonFechasActualizacion = Utilidades.limpiarJsonComilla(jsonFechasActualizacion);

			listaFechasActualizacion = (ListaFechasActualizacion) Utilidades.mapearJsonToClase(jsonFechasActualizacion,ListaFechasActualizacion.class);
		}
		
		return listaFechasActualizacion;
	}
	
	/**
	 * Metodo que comprueba la ultima actualizacion del json pasado como parametro frente al registro en la base de datos.
	 * @param contexto
	 * @param tipoJson
	 * @return true si hay que actualizar
	 */
	private Boolean comprobarActualizacion(Context contexto, String tipoJson) {

		Boolean actualizar = true;
		Date fechaOficialJson = null;

		// Takes the first entry whose type matches, ignoring case. Its raw date text is kept so it
		// can be stored after a successful load.
		for (FechaActualizacion fechaItem : this.listaFechasActualizacion.getListaFechas()) {
			if (fechaItem.getTipoJson().equalsIgnoreCase(tipoJson)) {
				fechaOficialJson = fechaItem.getFechaFormato();
				retenerFechaActualizacionJson(tipoJson, fechaItem.getFecha());
				break;
			}
		}

		// Obtenemos la ultima actualizacion del json en nuestra base de datos
		Date fechaUltimaActualizacionJson = OperarBBDD.recuperarFechaActualizacionJson(contexto, tipoJson);
		
		// If either date is missing, for example on the first run with nothing stored, the section
		// is reloaded.
		if (fechaUltimaActualizacionJson != null && fechaOficialJson != null) {
			// Equal dates do not trigger an update. Only a stored date strictly earlier than the
			// server date does.
			if (fechaUltimaActualizacionJson.before(fechaOficialJson)) {
				actualizar = true;
			} else {
				actualizar = false;
			}
		} else {
			Log.i(getClass().getSimpleName(), "l>No se puede realizar la comprobacion porque alguna fecha falta para hacer la comparativa.");
			actualizar = true;
		}

		Log.i(getClass().getSimpleName(), "l>Informacion actualizacion del json: " + tipoJson);
		if (fechaUltimaActualizacionJson != null) {
			Log.i(getClass().getSimpleName(), "l>Fecha bbdd: " + fechaUltimaActualizacionJson.toString());
		} else {
			Log.i(getClass().getSimpleName(), "l>Fecha bbdd: null");
		}

		if (fechaOficialJson != null) {
			Log.i(getClass().getSimpleName(), "l>Fecha json: " + fechaOficialJson.toString());
		} else {
			Log.i(getClass().getSimpleName(), "l>Fecha json: null");
		}
		Log.i(getClass().getSimpleName(), "l>Actualizar: " + actualizar.toString());

		return actualizar;
	}
	
	
	/**
	 * Metodo que comprueba si es necesario limpiar la cache de las imagenes o no 
	 * @param contexto
	 * @return true > tiene que limpiar la cache, false > no tiene que limpiar la cache
	 */
	private Boolean comprobarLimpiarCacheImagenes(Context contexto) {
		Boolean limpiar = true;
		// Throws NumberFormatException if "cacheImagenesDias" is not a whole number.
		Long diasRefrescoCacheImagenes = Long.parseLong(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("cacheImagenesDias"));
		Log.i(getClass().getSimpleName(), "l>Comprobamos si hay que limpiar la cache.");
		
		// Obtenemos la fecha de actualizacion de la cache en la base de datos
		Date fechaCacheBBDD = OperarBBDD.recuperarFechaActualizacionJson(contexto, "CacheImagenes");
		// Fecha con valor del momento en el que se ejecuta el metodo
		Date fechaActual = new Date();
		// CALCULAMOS LA FECHA A COMPARAR
		Date fechaComparacion  = new Date(fechaActual.getTime() - diasRefrescoCacheImagenes * 24 * 3600 * 1000);
		
		// fechaComparacion is never null. When no cache date is stored, limpiar stays true, so the
		// first run clears the cache.
		if(fechaCacheBBDD != null && fechaComparacion != null) {
			if(fechaCacheBBDD.before(fechaComparacion)) {
				limpiar = true;
				Log.i(getClass().getSimpleName(), "l>Procedemos a limpiar las imagenes en cache.");
			}else {
				limpiar = false;
				Log.i(getClass().getSimpleName(), "l>No hace falta limpiar las imagenes en cache.");
			}
		}
		
		return limpiar;
	}
	
	/**
	 * Metodo que elimina todo el contenido de la cache y anota en la base de datos la nueva fecha de actualizacion de la cache. 
	 */
	private void limpiarCacheImagenes(Context contexto) {
		Utilidades.eliminarImagenesCache(contexto);
		// Recording the current time restarts the period, so the next clean happens after
		// cacheImagenesDias days.
		OperarBBDD.actualizarFechaActualizacionJson(contexto, "CacheImagenes", Utilidades.fechaActual());
	}
	
	
	private void retenerFechaActualizacionJson(String tipoJson, String fecha) {
		// Matching here is case-sensitive, unlike the lookup in comprobarActualizacion. The
		// callers pass exactly "Banners", "Tiendas" or "Catalogo".
		if(tipoJson.equals("Banners")) {
			this.fechaActualizacionBanners = fecha;
		}else if(tipoJson.equals("Tiendas")) {
			this.fechaActualizacionTiendas = fecha;
		}else if(tipoJson.equals("Catalogo")) {
			this.fechaActualizacionCatalogo = fecha;
		}
	}
	
	/**
	 * Metodo que llama al metodo que obtiene el json con la lista de las tiendas, si dicho metodo devuelve una lista, 
	 * procede a guardar dicha lista en la base de datos.
	 */
	private Integer actualizarTiendas() {
		
		Integer resultado = 0;
		
		ListaTiendas listaTiendas = obtenerListaTiendasJson();
		
		if (listaTiendas != null && listaTiendas.getListaTiendas().size() > 0) {
			// The table is emptied only once the new list has arrived, so a failed download keeps
			// the stores already saved.
			OperarBBDD.limpiarTablaTiendas(this.contexto);
			// Guardamos las  tiendas en BBDD
			resultado = OperarBBDD.insertarTiendasBBDD(this.contexto, listaTiendas.getListaTiendas());
		}else {
			// A null or empty list counts as a failure and returns 1.
			resultado = 1;
		}
		
		return resultado;
	}
	
	/**
	 * Metodo que ejecuta la llamada al servicio para obtener el json con la lista de tiendas transforma dicho json en un objeto ListaTiendas
	 */
	private ListaTiendas obtenerListaTiendasJson() {
		ListaTiendas listaTiendas = null;
		
		String urlJsonTiendas = Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedad("rutaJsonTiendas");
		
		// Realizamos la llamada al servicio
		String jsonListaTiendas = new PeticionHttp(urlJsonTiendas, 60 * 1000).
				lanzarPeticionHttpString();
		
		if (jsonListaTiendas != null && !jsonListaTiendas.equalsIgnoreCase("")) {
			// Limpiamos las comillas del json.
			jsonListaTiendas = Utilidades.limpiarJsonComilla(jsonListaTiendas);
			
			// Mapeamos la respuesta del json a la clase ListaTiendas.java
			listaTiendas = (ListaTiendas) Utilidades.mapearJsonToClase(jsonListaTiendas, ListaTiendas.class);
		}
		
		return listaTiendas;
	}
	
	
	/**
	 * Metodo que llama al metodo que obtiene el json con la lista de productos, si dicho metodo devuelve un objeto catalogo, 
	 * procede a guardar dicha lista de productos en la base de datos.
	 */
	private Integer actualizarCatalogo() {
		
		Integer resultado = 0;
		
		Catalogo catalogo = obtenerCatalogoJson();
		
		if (catalogo != null && catalogo.getListaProductos().size() > 0) {
			OperarBBDD.limpiarTablasCatalogo(this.contexto);
			resultado = OperarBBDD.insertarCatalogoBBDD(this.contexto, catalogo);
		}else {
			// A null catalogue or one with no products counts as a failure and returns 1.
			resultado = 1;
		}
		
		return resultado;
	}
	
	/**
	 * Metodo que ejecuta la llamada al servicio para obtener el json del catalogo y transforma dicho json en un objeto Catalogo
	 */
	private Catalogo obtenerCatalogoJson() {
		Catalogo catalogo = null;
		
		// Obtenemos la ruta donde se encuentra el json a leer
		String urlJsonCatalogo = Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedad("rutaJsonCatalogo");
		
		// Realizamos la llamada al servicio
		String jsonCatalogo = new PeticionHttp(urlJsonCatalogo, 60 * 1000).
				lanzarPeticionHttpString();
		
		if (jsonCatalogo != null && !jsonCatalogo.equalsIgnoreCase("")) {
			// Limpiamos las comillas del json antes de mapearlo.
			jsonCatalogo = Utilidades.limpiarJsonComilla(jsonCatalogo);
			
			// Mapeamos la respuesta del json a la clase Catalogo.java
			catalogo = (Catalogo) Utilidades.mapearJsonToClase(jsonCatalogo, Catalogo.class);
		}
		
		return catalogo;
	}
	
	
	/**
	 * Metodo que llama al metodo que obtiene el json con la lista de banners, si dicho metodo devuelve una lista, 
	 * procede a guardar dicha lista en la base de datos.
	 */
	private Integer actualizarBanners() {
		
		Integer resultado = 0;
		
		ListaBanners listaBanners = obtenerListaBannersJson();
		
		if (listaBanners != null && listaBanners.getListaBanners().size() > 0) {
			OperarBBDD.limpiarTablaBanners(this.contexto);
			// Guardamos los banners en base de datos
			resultado = OperarBBDD.insertarBannersBBDD(this.contexto, listaBanners.getListaBanners());
		}else {
			// A null or empty banner list counts as a failure and returns 1.
			resultado = 1;
		}
		
		return resultado;
	}
	
	/**
	 * Metodo que ejecuta la llamada al servicio para obtener el json con la lista de banners transforma dicho json en un objeto ListaBanners
	 */
	private ListaBanners obtenerListaBannersJson() {
		ListaBanners listaBanners = null;
		
		// Obtenemos la ruta donde se encuentra el json a leer
		String urlJsonBanners = Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedad("rutaJsonBanners");
		
		// Realizamos la llamada al servicio
		String jsonListaBanners = new PeticionHttp(urlJsonBanners, 60 * 1000).
				lanzarPeticionHttpString();
		
		if (jsonListaBanners != null && !jsonListaBanners.equalsIgnoreCase("")) {
			// Limpiamos las comillas del json antes de mapearlo.
			jsonListaBanners = Utilidades.limpiarJsonComilla(jsonListaBanners);
			
			// Mapeamos la respuesta del json a la clase ListaBanners.java
			listaBanners = (ListaBanners) Utilidades.mapearJsonToClase(jsonListaBanners, ListaBanners.class);
		}
		
		return listaBanners;
	}
	

}
