package es.zenvara.telecorapp.banner;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.comunes.Utilidades;
import es.zenvara.telecorapp.comunes.cargaimagen.IntentCargaImagen;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BannersFragment extends Fragment implements View.OnTouchListener{
	// Atributos
	// referencias
	private Context contexto;
	private Activity actividad;
	// variables
	private Integer posicionActual;
	private ArrayList<String> listaRutasBanners;
	private Integer tipoImagen;
	private Handler manejadorBolitas;
	private Runnable tareaOcultarBolitas;
	private Handler manejadorPrimerBanner;
	private Runnable tareaPrimerBanner;
	private Boolean existenBanners = false;
	CargaImagenBroadcastReceiver cargaImagenReceiver = new CargaImagenBroadcastReceiver();
	private final static boolean MOSTRAR_SIEMPRE_BOLITAS = true;

	// movimiento tactil
	private Date pulso;
	private Date levanto;
	private Float xInicio, xFinal;
	private Float yInicio, yFinal;
	private Long tiempoTrascurrido;

	// zoom
	Matrix matrix = new Matrix();
	Matrix matrixGuardada = new Matrix();
	int modo = NONE;
	PointF puntoComienzo = new PointF();
	PointF puntoMedio = new PointF();
	float distanciaVieja = 1f;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	// Datos de la imagen
	private String nombreImagen;
	private String urlImagen;
	private Integer anchoImagen;
	private Integer altoImagen;

	// Vistas
	private LinearLayout posiciones;
	private LinearLayout pantalla;
	private ImageView imagen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inicializamos el layout
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.banners,
				container, false);

		// Recogemos referencia de contexto y de clase Activity
		contexto = getActivity().getApplicationContext();
		actividad = getActivity();

		// Forzamos el modo horizontal
		actividad.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Recuperamos el tipo de imagen y la lista casteada de los banners
		// Recuperamos el tipo de imagen que queremos
		tipoImagen = Configuracion.getInstanciaConfiguracion(contexto)
				.getPropiedadNumero("tipoBanner");
		// Recuperamos la lista de banners
		listaRutasBanners = OperarBBDD.conseguirListaRutasBanners(contexto);

		// iniciamos el indice de la posicion a 0
		posicionActual = 0;

		// Recogemos la referencia de las vistas
		pantalla = (LinearLayout) layout.findViewById(R.id.layout_banner);
		imagen = (ImageView) layout.findViewById(R.id.img_banner);
		posiciones = (LinearLayout) layout
				.findViewById(R.id.linearlayout_imgs_posiciones);

		// Inicializamos el suceso de ocultar las bolitas
		manejadorBolitas = new Handler();
		tareaOcultarBolitas = new Runnable() {
			public void run() {
				posiciones.setVisibility(LinearLayout.GONE);
			}
		};

		// Inicializamos el suceso de cargar el primer banner a los 100 ms
		manejadorPrimerBanner = new Handler();
		tareaPrimerBanner = new Runnable() {
			public void run() {
				moverBanner("");
			}
		};

		// ¿Hay imagenes que cargar?
		if (listaRutasBanners.size() > 0) {
			// Añadimos el escuchador de eventos
			pantalla.setOnTouchListener(this);
			// existen banners para mostrar
			existenBanners = true;
		}
		// No hay banners
		else {
			// Escalamos la imagen default
			imagen.setImageDrawable(getResources().getDrawable(
					R.drawable.no_informacion));
			imagen.setAdjustViewBounds(true);
			existenBanners = false;
		}
		// Finalizamos
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Siempre y cuando DISPONGAMOS DE BANNERS
		if (existenBanners) {
			// Movemos el banner
			// cancelamos el trabajo
			manejadorPrimerBanner.removeCallbacks(tareaPrimerBanner);
			// lo volvemos a postear
			manejadorPrimerBanner.postDelayed(tareaPrimerBanner, 100);
			// mostramos las bolitas de posicion
			activarBolitas();
			// Registramos el manejador de descarga de imagenes
			registrarBroadcast();
		}
	}

	// Cuando la actividad nos pierda
	@Override
	public void onPause() {
		super.onPause();
		// Siempre y cuando DISPONGAMOS DE BANNERS
		if (existenBanners) {
			// The first banner's load waits 100 ms; onResume posts it again.
			manejadorPrimerBanner.removeCallbacks(tareaPrimerBanner);
			// Desregistramos el manejador de descarga de imagenes
			desregistrarBroadcast();
		}
	}

	// mueve el Banner
	private void moverBanner(String desplazamiento) {
		// si nos ha indicado que queremos ir al siguiente
		activarBolitas();
		// Any other text, including the empty string from tareaPrimerBanner, reloads the current
		// banner without moving.
		if (desplazamiento.toLowerCase(Locale.getDefault()).equals("siguiente")) {
			// si hay mas
			if (posicionActual < listaRutasBanners.size() - 1) {
				// mostramos el siguiente
				posicionActual++;

			}
		}
		// si nos ha indicado que queremos ir al anterior
		else if (desplazamiento.toLowerCase(Locale.getDefault()).equals(
				"anterior")) {
			// si no estamos en el primero
			if (posicionActual > 0) {
				// mostramos el anterior
				posicionActual--;
			}
		}

		cargarImagen();
		pintarPosicion();

	}

	// Pinta los puntos indicadores de posicion del banner
	private void pintarPosicion() {
		// Eliminamos todas las imagenes recargadas
		posiciones.removeAllViews();
		// Creamos tantas bolitas como banners haya
		for (int x = 0; x < listaRutasBanners.size(); x++) {
			// creamos una nueva vista
			ImageView vista = new ImageView(contexto);
			// si es una posicion a pintar
			if (posicionActual == x) {
				// asignamos la imagen al on
				vista.setImageDrawable(getResources().getDrawable(
						R.drawable.posicion_on));
			}
			// si es una posición no a pintar
			else {
				// asignamos la imagen al off
				vista.setImageDrawable(getResources().getDrawable(
						R.drawable.posicion_off));
			}
			// The dots are rebuilt on every move, one per banner, with only posicionActual drawn
			// as on.
			posiciones.addView(vista);
		}
	}

	// Activa las bolitas de posicion
	private void activarBolitas() {
		posiciones.setVisibility(LinearLayout.VISIBLE);
	}

	// cuando se toca el contorl
	public boolean onTouch(View v, MotionEvent event) {

		// A partir del evento filtramos el tipo de movimiento
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// PRIMER DEDO TOCA LA PANTALLA
		// Opciones: MOVER LINEAL O CLICK
		case MotionEvent.ACTION_DOWN:
			// Guardo la hora en que he tocado la pantalla
			pulso = new Date();
			// Guardamos las coordenadas del matrix en la actual
			matrixGuardada.set(matrix);
			// Activamos las coordenadas del evento al puntoComienzo
			puntoComienzo.set(event.getX(), event.getY());
			// activamos la opcion de PRIMER DEDO
			modo = DRAG;
			// Establecemos el punto de inicio
			xInicio = event.getX();
			yInicio = event.getY();
			break;
		// PRIMER DEDO SUELTA LA PANTALLA
		case MotionEvent.ACTION_UP:
			// Guardo la hora en que he soltado la pantalla
			levanto = new Date();
			// Establezco el punto de fin
			xFinal = event.getX();
			yFinal = event.getY();

			// Desplazamiento en la X
			float distX = xInicio - xFinal;
			// Desplazamiento en la Y
			float distY = Math.abs(yInicio - yFinal);
			// Tiempo trascurrido
			tiempoTrascurrido = levanto.getTime() - pulso.getTime();

			// comprobamos si el desplazamiento Y está entre el limite maximo
			// para no cogerlo como el scroll
			if (distY < Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("limiteY")) && tiempoTrascurrido < 300) {
				// si ha deslizado a la izquierda
				if (distX > 0) {
					// y la distancia recorrida supera la distancia establecida
					if (distX > Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("distanciaSiguiente"))) {
						// movemos el banner al siguiente
						moverBanner("siguiente");
					}

				}
				// si ha deslizado a la derecha
				if (distX < 0) {
					// y la distancia recorrida es inferior a la distancia
					// establecida
					if (distX < Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("distanciaAnterior"))) {
						// movemos el banner al anterior
						moverBanner("anterior");
					}
				}
			}
			// Reinicio los valores de los puntos por si acaso
			xInicio = 0.0f;
			xFinal = 0.0f;
			yInicio = 0.0f;
			yFinal = 0.0f;
			break;

		// PRIMER DEDO en modo MOVIENDO
		case MotionEvent.ACTION_MOVE:
			// comprobamos en que modo estamos
			// Si estamos en modo primer dedo
			if (modo == DRAG) {
				// Ponemos el matrix en la ultima registrada
				matrix.set(matrixGuardada);
				// hacemos un translate desde el punto de comienzo hasta el
				// actual
				matrix.postTranslate(event.getX() - puntoComienzo.x,
						event.getY() - puntoComienzo.y);
			}
			// Si estamos en modo segundo dedo
			else if (modo == ZOOM) {
				// Guardamos la distancia nueva
				float distanciaNueva = distanciaDedos(event);
				// si esta es mayor a 10 el zoom
				if (distanciaNueva > 10f) {
					// guardamos el punto de partida del zoom
					matrix.set(matrixGuardada);
					// sacamos en scale dividiendo la nueva entre la vieja
					float scale = distanciaNueva / distanciaVieja;
					// creamos el zoom con aquellos valores
					matrix.postScale(scale, scale, puntoMedio.x, puntoMedio.y);
				}
			}
			break;
		// SEGUNDO DEDO TOCA LA PANTALLA
		case MotionEvent.ACTION_POINTER_DOWN:
			// Guardamos la distancia vieja desde los 2 dedos
			distanciaVieja = distanciaDedos(event);
			// siempre y cuando la distancia sea mayor a 10
			if (distanciaVieja > 10f) {
				// Guardamos el juego actual de matrix
				matrixGuardada.set(matrix);
				// Crea el punto medio entre los 2 dedos (el zoom lo haremos
				// partiendo de aqui)
				puntoMedioDedos(puntoMedio, event);
				// Activamos el modo de segundo dedo
				modo = ZOOM;
			}
			break;
		// SE LEVANTA UN DEDO
		case MotionEvent.ACTION_POINTER_UP:
			// desactivamos todos los movimientos porque no queremos multiples
			// dedos moviendo cosas
			modo = NONE;
			break;
		}

		// establecemos el matrix en la imagen
		imagen.setImageMatrix(matrix);
		// ejecutamos el click (para forzar una teorica cuarta via, no se usa
		// porque no hacemos click, solo eventos)
		v.performClick();
		// Returning true consumes ACTION_DOWN, so the later MOVE and UP events of the gesture
		// reach this listener.
		return true;
	}

	/**
	 * Nos devolvera un float con la distancia marcada entre los 2 dedos
	 */
	private float distanciaDedos(MotionEvent evento) {
		// Pointer index 1 must exist; this is called only on a second touch or in ZOOM mode.
		float x = evento.getX(0) - evento.getX(1);
		float y = evento.getY(0) - evento.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Punto medio del zoom
	 */
	private void puntoMedioDedos(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		puntoMedio.set(x / 2, y / 2);
	}

	/**
	 * Resetear el banner al tamano del control
	 */
	private void resetearBanner() {
		Log.i(getClass().getSimpleName(), "l> Reseteamos la posición del banner");
		// Reseteamos el matrix
		matrix.set(new Matrix());
		// Creamos la variable donde guardaremos la escala (asignamos 1 por
		// defecto para el caso de que algun dato sea 0
		float escala = 1;

		// Si tenemos datos suficientes para trabajar
		if (pantalla.getWidth() != 0 && anchoImagen != null
				&& anchoImagen != 0) {
			// The image is fitted to the width: a 1280 px screen and a 640 px image give scale 2.
			escala = (float) pantalla.getWidth() / (float) anchoImagen;
		}
		// Modificamos el matrix con la escala
		matrix.postScale(escala, escala);

		// Movimiento tras la escala (asignamos para el primer caso de 0)
		float movimientoY = 0;

		// Si tenemos datos suficientes para trabajar
		if (pantalla.getHeight() != 0 && altoImagen != null
				&& altoImagen != 0) {

			// Calculamos el alto tras la escala
			float altoImagenEscalada = altoImagen * escala;
			// La mitad de este
			float mediaAlturaImagenEscalada = altoImagenEscalada / (float) 2;
			// La mitad del área del layout
			float mediaAlturaPantalla = pantalla.getHeight() / (float) 2;

			// el movimiento será la mitad de la pantalla menos la mitad de la
			// imagen escalada, para centrarla en el alto
			movimientoY = mediaAlturaPantalla - mediaAlturaImagenEscalada;
		}
		// The image is centred vertically: a 300 px image at scale 2 is 600 px tall, and on a 720
		// px screen the offset is 360 - 300 = 60. It becomes negative when the scaled image is
		// taller than the screen.
		matrix.postTranslate(0, movimientoY);
		imagen.setImageMatrix(matrix);

	}

	/**
	 * Calculamos las dimensiones de la imagen leyendo las opciones de esta sin
	 * instanciarla (precaucion y eficiencia) Posteriormente, llama al resetear
	 * para usar estos datos
	 */
	public void obtenerDimensionesImagen() {
		BitmapFactory.Options opciones = new BitmapFactory.Options();

		// Only outWidth and outHeight are filled; no pixels are allocated and decodeFile returns
		// null.
		opciones.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(Utilidades.recuperarPathImagen(contexto,
				nombreImagen, tipoImagen), opciones);

		anchoImagen = opciones.outWidth;
		altoImagen = opciones.outHeight;

		// The reset must run after both sizes are stored, since it reads anchoImagen and
		// altoImagen.
		resetearBanner();
	}

	/**
	 * Obtenemos url y nombre a partir de una posicion de un array
	 */
	public void obtenerUrlNombreImagen() {
		// The root is concatenated directly, so the separator between it and the path must come
		// from one of the two strings.
		urlImagen = Configuracion.getInstanciaConfiguracion(contexto)
				.getPropiedad("rutaRaiz")
				+ listaRutasBanners.get(posicionActual);
		// The name is the text after the last "/": "banners/a.jpg" gives "a.jpg". With no "/",
		// lastIndexOf returns -1 and the whole path is used.
		nombreImagen = listaRutasBanners.get(posicionActual).substring(
				listaRutasBanners.get(posicionActual).lastIndexOf("/") + 1);
	}

	/**
	 * Si tenemos la imagen guardada la cargamos y si no la descargamos (el
	 * servico se trata igual) Todos los datos relativos a la imagen se
	 * recuperan en la url
	 */
	public void cargarImagen() {

		// obtenemos url y nombre
		obtenerUrlNombreImagen();
		Log.i(getClass().getSimpleName(),
				"l> Cargando la imagen con nombre: " + nombreImagen);
		// Recuperamos la imagen guardada en caso de haberla
		Bitmap bitmapImagen = BitmapFactory.decodeFile(Utilidades
				.recuperarPathImagen(contexto, nombreImagen, tipoImagen));
		// establecemos la imagen que saldra de fondo mientras carga
		imagen.setImageResource(R.drawable.loading);
		// si el bitmap es nulo la descargamos
		if (bitmapImagen == null) {
			Log.i(getClass().getSimpleName(),
					"l> No se ha podido cargar la imagen de memoria, vamos a descargarla.");
			// descargamos la imagen
			Intent intentCargaImagen = new Intent(contexto,
					IntentCargaImagen.class);
			intentCargaImagen.putExtra("url", urlImagen);
			intentCargaImagen.putExtra("tipo", tipoImagen);
			actividad.startService(intentCargaImagen);
		} else {
			// establecemos la imagen
			imagen.setImageBitmap(bitmapImagen);
			// obtenemos dimensiones y matrix
			obtenerDimensionesImagen();
		}
	}

	private void registrarBroadcast() {
		// Registramos el broadcaster de descarga de imagenes
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentCargaImagen.IMAGEN_CARGADA);
		// nos registramos
		actividad.registerReceiver(cargaImagenReceiver, filter);
	}

	private void desregistrarBroadcast() {
		// anulamos el registro del broadcast loco de las imagenes
		actividad.unregisterReceiver(cargaImagenReceiver);
	}

	// Este es el Broadcast que usamos para cuando se termina de descargar una
	// imagen
	public class CargaImagenBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// comprobamos el origen del broadcast
			// Only the download of the banner now shown is drawn; one the user has swiped past
			// stays in the cache for later.
			if (intent.getAction().equals(IntentCargaImagen.IMAGEN_CARGADA)
					&& intent.getStringExtra("nombre").equals(nombreImagen)) {
				Log.i(getClass().getSimpleName(),
						"l> Cargamos la imagen que acabamos de descargar.");
				
				// como hemos descargado una que no existia podemos saber el
				// tipo y nombre desde el extra del Intent
				Integer tipo = intent.getIntExtra("tipo", 0);
				String nombre = intent.getStringExtra("nombre");

				// recuperamos el path de esta
				String path = Utilidades.recuperarPathImagen(contexto, nombre,
						tipo);

				// Cargamos la imagen desde la imagen descargada
				imagen.setImageBitmap(BitmapFactory.decodeFile(path));
				// Como hemos metido una imagen, obtenemos las dimensiones y el
				// resetea
				obtenerDimensionesImagen();
			}
		}

	}

}
