package es.zenvara.telecorapp.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.catalogo.objetos.Producto;
import es.zenvara.telecorapp.catalogo.objetos.PropiedadesProducto;
import es.zenvara.telecorapp.catalogo.objetos.PublicacionesProducto;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.inicio.SplashInicioActivity;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Clase que implementa el widget con la información principal de un dispositivo.
 */
public class DispositivoInformacion extends AppWidgetProvider{
	/**
	 * Imagen del último operador que se puso por cada una de las publicaciones.
	 */
	static private Integer imagenActualOperadorPublicacion = -1;

	/**
	 * Coge un identificador de un producto aleatoriamente y lo guarda en las preferencias.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		SharedPreferences preferencias = context.getSharedPreferences("WidgetConfiguracion", 0);
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putString("idProducto", OperarBBDD.recuperarIdProductoAleatorio(context));
		editor.commit();
	}

	/**
	 * Actualiza cada widget con un producto aleatorio.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			int widgetId = appWidgetIds[i];
			actualizarWidget(context, appWidgetManager, widgetId, 2);		
		}
	}

	/**
	 * Método usado para actualizar los datos del widget en la vista.
	 * @param context Contexto de la aplicación
	 * @param appWidgetManager Manejador de componentes del widget
	 * @param widgetId Identificador del widget
	 * @param clicComponente 2 para un producto nuevo, 1 para mostrar las publicaciones y otro valor para las propiedades
	 */
	static public void actualizarWidget(Context context, AppWidgetManager appWidgetManager, int widgetId, Integer clicComponente){

		// Resetting this means the first publication never matches it and always shows its
		// operator image. The field is static, so the reset also affects any widget updated after
		// this one.
		imagenActualOperadorPublicacion = -1;

		SharedPreferences preferencias = context.getSharedPreferences("WidgetConfiguracion", 0);
		String idProducto;
		//Si es 2 se coge un producto aleatorio de la base de datos y se guarda en las preferencias, sino se coge de las preferencias.
		if(clicComponente == 2){
			SharedPreferences.Editor editor = preferencias.edit();
			idProducto = OperarBBDD.recuperarIdProductoAleatorio(context);
			editor.putString("idProducto", idProducto);
			editor.commit();
		}
		else{
			// "-1" marks that no product is stored. With it, the method leaves the widget as it
			// is.
			idProducto = preferencias.getString("idProducto", "-1");
		}

		//Hay id para el producto y por tanto actualizo el widget con los datos del producto
		if (!idProducto.equalsIgnoreCase("-1")) {

			// This view is built from scratch on every call, so every click handler below has to
			// be set again before updateAppWidget.
			RemoteViews controles = new RemoteViews(context.getPackageName(), R.layout.widget_dispositivo_info);
			//borramos la lista por sino hay que añadir una propiedad o una publicación.
			controles.removeAllViews(R.id.widget_lista_detalles);

			Producto productoCompleto = OperarBBDD.recuperarProductoIdentificadorCompleto(context, idProducto);
			// A stored product that a later catalogue load removed leaves the widget as it is too.
			if (productoCompleto == null) return;

			controles.setTextViewText(R.id.widget_eslogan, productoCompleto.getEslogan());
			controles.setTextViewText(R.id.widget_nombre, productoCompleto.getNombre());

			//Pongo las publicaciones
			if (clicComponente == 1){

				ArrayList<PublicacionesProducto> listaPublicaciones = productoCompleto.getListaPublicaciones();

				if (listaPublicaciones!=null && listaPublicaciones.size()>0){
					for(PublicacionesProducto publicacion : listaPublicaciones){
						RemoteViews publicacionWidget = new RemoteViews(context.getPackageName(), R.layout.widget_dispositivo_publicacion);

						// Consecutive publications from the same operator show the operator image
						// once; a repeat gets the empty label image instead. For example,
						// operators A, A, B show images A, empty, B.
						Integer imagenOperador = publicacion.getImagen(context);

						if (imagenOperador.equals(imagenActualOperadorPublicacion)){
							imagenOperador = publicacion.imagenEtiquetaVacia(context);
						}
						else{
							imagenActualOperadorPublicacion = imagenOperador;
						}

						publicacionWidget.setImageViewResource(R.id.widget_imange_operador, imagenOperador);
						publicacionWidget.setInt(R.id.widget_color_fondo_operador, "setBackgroundResource", publicacion.getColor(context));

						// With no price, the line shows the financing amount and its text instead.
						if (publicacion.getPrecio() == null || publicacion.getPrecio().equals("")){
							publicacionWidget.setTextViewText(R.id.widget_texto_publicacion, publicacion.getFinanciacion() + "€  " + publicacion.getTextoFinanciacion() + " " + publicacion.getTextoPrecio());
						}
						else{
							publicacionWidget.setTextViewText(R.id.widget_texto_publicacion,publicacion.getPrecio() + "€  " + publicacion.getTextoPrecio());
						}
						controles.addView(R.id.widget_lista_detalles, publicacionWidget);
					}
				}
			}
			//Pongo las propiedades
			else{
				ArrayList<PropiedadesProducto> listaPropiedades = productoCompleto.getListaPropiedades();

				if (listaPropiedades.size() > 0){
					for(PropiedadesProducto propiedad : listaPropiedades){
						RemoteViews propiedadWidget = new RemoteViews(context.getPackageName(), R.layout.widget_dispositivo_propiedad);
						propiedadWidget.setTextViewText(R.id.widget_texto_propiedad, propiedad.getNombre() + " : " + propiedad.getValor());
						controles.addView(R.id.widget_lista_detalles, propiedadWidget);
					}
				}
			}

			// Coge el hijo (Botón de actualizar producto) y le pone el listener para que llame al broadcast de actualizacion.
			Intent actualizacionWidget = new Intent ("es.zenvara.telecorapp.widget.ACTUALIZAR_WIDGET");
			// The widget id travels as an extra so that onReceive refreshes only this widget.
			actualizacionWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// The widget id is the request code, giving one PendingIntent per widget.
			// FLAG_UPDATE_CURRENT replaces the extras of an existing one. The three broadcasts
			// differ by action, so sharing the request code does not make them collide.
			PendingIntent botonUpdateIntent = PendingIntent.getBroadcast(context, widgetId, actualizacionWidget, PendingIntent.FLAG_UPDATE_CURRENT);
			controles.setOnClickPendingIntent(R.id.widget_boton_actualizar, botonUpdateIntent);

			// Coge el hijo (Logotipo) de la vista y le pone el listener para que abra la aplicación
			Intent actividad = new Intent(context, SplashInicioActivity.class);
			PendingIntent identificadorActividad = PendingIntent.getActivity(context, widgetId, actividad, PendingIntent.FLAG_UPDATE_CURRENT);
			controles.setOnClickPendingIntent(R.id.widget, identificadorActividad);

			// Coge el hijo (Botón de características del producto) y le pone el listener para que llame al broadcast de actualizacion de propiedades.
			Intent intentPropiedades = new Intent ("es.zenvara.telecorapp.widget.ACTUALIZAR_PROPIEDADES");
			intentPropiedades.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			PendingIntent botonPropiedades = PendingIntent.getBroadcast(context, widgetId, intentPropiedades, PendingIntent.FLAG_UPDATE_CURRENT);
			controles.setOnClickPendingIntent(R.id.widget_boton_caracteristicas, botonPropiedades);

			// Coge el hijo (Botón de precios del producto) y le pone el listener para que llame al broadcast de actualizacion de publicaciones.
			Intent intentPublicaciones = new Intent ("es.zenvara.telecorapp.widget.ACTUALIZAR_PUBLICACIONES");
			intentPublicaciones.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			PendingIntent botonPublicaciones = PendingIntent.getBroadcast(context, widgetId, intentPublicaciones, PendingIntent.FLAG_UPDATE_CURRENT);
			controles.setOnClickPendingIntent(R.id.widget_boton_precios, botonPublicaciones);

			appWidgetManager.updateAppWidget(widgetId, controles);
			// The photo is downloaded on its own thread, so this method does not wait for the
			// network. It starts after the full update, which its partial update then completes.
			ponerFoto(
					context,
					appWidgetManager,
					widgetId,
					Configuracion.getInstanciaConfiguracion(context).getPropiedad("rutaRaiz") + productoCompleto.getImagen());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(getClass().getSimpleName(), "l>recibo por broadcast: " + intent.getAction());

		//Actualizar datos del dispositivo (TODOS)
		if (intent.getAction().equals("es.zenvara.telecorapp.widget.ACTUALIZAR_WIDGET")) {
			// When the extra is absent the default is INVALID_APPWIDGET_ID, and the broadcast is
			// ignored.
			int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				actualizarWidget(context, appWidgetManager, widgetId, 2);

			}
		}

		//Actualizar datos del dispositivo (PROPIEDADES)
		if (intent.getAction().equals("es.zenvara.telecorapp.widget.ACTUALIZAR_PROPIEDADES")) {
			int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				// 0 selects the properties list, as would any value other than 1 and 2, and keeps
				// the stored product.
				actualizarWidget(context, appWidgetManager, widgetId, 0);
			}
		}

		//Actualizar datos del dispositivo (PUBLICACIONES)
		if (intent.getAction().equals("es.zenvara.telecorapp.widget.ACTUALIZAR_PUBLICACIONES")) {
			int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				// 1 selects the publications list and keeps the stored product.
				actualizarWidget(context, appWidgetManager, widgetId, 1);
			}
		}

		// Fired by the repeating alarm. Every instance of this widget gets a new random product.
		if (intent.getAction().equals("es.zenvara.telecorapp.widget.ACTUALIZACION_ALARMA")) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			
			Log.i(getClass().getSimpleName(), "l>Salta alarma, Actualizo dispositivo");
			
			ComponentName THIS_APPWIDGET = new ComponentName(context, DispositivoInformacion.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(THIS_APPWIDGET);
			
			for(int i = 0; i < appWidgetIds.length; i++){
				Log.i(getClass().getSimpleName(), "l>Actualizo dispositivo idWidget: " + appWidgetIds[i]);
				actualizarWidget(context, appWidgetManager, appWidgetIds[i], 2);	
			}
		}
		
		// Alarms do not survive a reboot, so boot and update broadcasts register the alarm again.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON") || intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {

			// The interval is in seconds: 5 * 60 = 300 s. The first alarm fires 5 minutes from now
			// and then repeats every 300 000 ms.
			Integer lapsoEncendido = 5 * 60;
			
			Intent intentAlarma = new Intent("es.zenvara.telecorapp.widget.ACTUALIZACION_ALARMA");
			// Request code 0 with the same action as in DispositivoInformacionConfig yields the
			// same PendingIntent. setRepeating then replaces the earlier alarm instead of adding
			// another.
			PendingIntent pendingIntentAlarma = PendingIntent.getBroadcast(context, 0, intentAlarma, 0);
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND,  lapsoEncendido);
			
			// salta la alarma a partir de la hora actual del dispositivo suman el lapso de encendido

			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), lapsoEncendido * 1000, pendingIntentAlarma);

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName THIS_APPWIDGET = new ComponentName(context, DispositivoInformacion.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(THIS_APPWIDGET);
			
			for(int i = 0; i < appWidgetIds.length; i++){
				actualizarWidget(context, appWidgetManager, appWidgetIds[i], 2);	
			}
		}

	}

	/** 
	 * Descarga una foto desde la url y devuelve un objeto Bitmap.
	 * @param src URL de la imagen
	 * @return La imagen
	 */
	private static Bitmap getBitmapFromUrl(String src) {
		// Returns null on any failure (bad URL, network error, undecodable data), and the caller
		// then skips the update.
		Bitmap bitmap = null;
		try {
			URL url = new URL(src);
			InputStream entrada = (InputStream) url.getContent();

			bitmap = BitmapFactory.decodeStream(entrada);
			entrada.close();
		} 
		catch (Exception e) {
			Log.e(DispositivoInformacion.class.getSimpleName(), "l>Fallo al descargar la imagen desde la url: " + e.getMessage());
		}
		return bitmap;
	}

	/**
	 * Pone la foto que se encuentra en la url dada en el control.
	 */
	public static void ponerFoto(final Context context, final AppWidgetManager appWidgetManager, final int idWidget, final String url){
		// This runs on a new thread because network access is not allowed on the main thread,
		// where broadcasts are delivered.
		new Thread(){
			public void run(){
				// The entry is registered before downloading, so a later call for the same widget
				// makes this one stale.
				HiloTitiritero hilo = new HiloTitiritero(getId(), idWidget);

				//El titiritero guarda el número de hilo con el número de widget y aqui coge la instancia
				Titiritero titiritero = Titiritero.getInstancia();

				//Guardo en para este widget el hilo creado, en la última posición
				// Download threads share the list, so it is changed under the titiritero's lock.
				synchronized (titiritero) { titiritero.getListaIdsHilos().add(hilo); }

				// A failed download leaves its entry in the list; a later successful one for the
				// same widget removes it.
				Bitmap imagen = getBitmapFromUrl(url);

				//Si se ha descargado la imagen
				if (imagen != null){
					// Only the most recently started download for this widget may draw. For
					// example, with downloads 1 then 2 for widget 7, if 2 finishes first it draws
					// and clears both entries. Download 1 then finds no entry for widget 7 and
					// does not draw.
					if (titiritero.ultimoHiloWidget(hilo)){
						RemoteViews controles = new RemoteViews(context.getPackageName(), R.layout.widget_dispositivo_info);
						controles.setImageViewBitmap(R.id.widget_imagen, imagen);
						// Only the image changes: texts, list and click handlers stay as they are.
						appWidgetManager.partiallyUpdateAppWidget(idWidget, controles);

						//Como he actualizado borró la lista porque todos los anteriores ya se han actualizado(bien o mal)
						//y por tanto no sirve.
						titiritero.limpiarListaIdWidget(hilo);

						Log.i(getClass().getSimpleName(), "l>Limpieza idWidget: " + idWidget + ", tamaño de la lista: " + titiritero.getListaIdsHilos().size());
					}
					else{
						//El hilo era viejo ya he actualizado con posterioridad la imagen
						Log.i(getClass().getSimpleName(), "l>Hilo antiguo que no actualiza la imagen.");
					}
				}
			}
		}.start();
	}
}
