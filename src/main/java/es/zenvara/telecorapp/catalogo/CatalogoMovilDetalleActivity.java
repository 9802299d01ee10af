package es.zenvara.telecorapp.catalogo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.actionbar.BarraAccionesCatalogoProducto;
import es.zenvara.telecorapp.catalogo.objetos.Producto;
import es.zenvara.telecorapp.catalogo.objetos.PropiedadesProducto;
import es.zenvara.telecorapp.catalogo.objetos.PublicacionesProducto;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.comunes.Mensaje;
import es.zenvara.telecorapp.comunes.cargaimagen.TareasCargaImagen;
import es.zenvara.telecorapp.comunes.tipografia.FuenteButton;
import es.zenvara.telecorapp.comunes.tipografia.FuenteTextView;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Vista detalle modelo. Muestra la imagen en grande junto con las 
 * publicaciones y precio de los diferentes operadores.
 * Ademas muestra los elementos de la actionBar (compartir)
 * 
 **/
public class CatalogoMovilDetalleActivity extends BarraAccionesCatalogoProducto implements OnTouchListener{
	private String idProducto;
	private Producto productoMostrar;
	private ImageView imagenZoom;
	private ImageView imagenMovil;
	private RelativeLayout pantalla;
	private ScrollView scrollPantalla;
	private Context contexto;
	private Float xInicio,xFinal,yInicio,yFinal;
	private TextView cabeceraPublicaciones,cabeceraPropiedades;
	// Listado de id de productos recibidos en el intent
	private ArrayList<String> idsProductos = new ArrayList<String>();
	private Activity actividad;
	private Integer imagenActualOperadorPublicacion = -1;
	private Boolean soloPrecio = false;
	FrameLayout fondoImagenZoom;
	LinearLayout fondoCompartirImagenWhatsapp;
	MenuItem itemWhatsapp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contexto = this;
		this.actividad = this;
		setContentView(R.layout.catalogo_movil_detalles);
		
		// Enlazado de elementos visuales
		FuenteButton btnComprar = (FuenteButton) findViewById(R.id.movil_detalles_btn_comprar);
		this.cabeceraPublicaciones = (TextView)this.findViewById(R.id.lblTituloVerEtiquetas);
		this.pantalla = (RelativeLayout)this.findViewById(R.id.pantallaDetalle);
		// The root layout and the scroll view both listen, so a swipe anywhere on the screen can
		// change the product, not only a swipe on the image.
		this.pantalla.setOnTouchListener(this);
		this.scrollPantalla = (ScrollView)this.findViewById(R.id.scrollview);
		this.scrollPantalla.setOnTouchListener(this);

		Intent i = getIntent();
		// Recuperado de variables enviadas desde vista anterior
		idProducto = i.getExtras().getString("producto");
		idsProductos = i.getExtras().getStringArrayList("productos");
		
		// Se recupera la informacion de la BBDD relacionada con el producto
		productoMostrar = OperarBBDD.recuperarProductoIdentificadorCompleto(contexto, idProducto);
		// Determinamos si procede mostrar el boton comprar en linea
		if(productoMostrar.getVentaTiendaOnline().equalsIgnoreCase("s")){
			btnComprar.setVisibility(View.VISIBLE);
		}else{
			btnComprar.setVisibility(View.GONE);
		}
		
		// Declaramos la zona de zoom para la imagen
		imagenZoom = (ImageView)this.findViewById(R.id.img_movil_zoom);
		// Cargamos la imagen puntero a imagen de carga
		new TareasCargaImagen(contexto, imagenZoom).execute(new String[]{"loading",Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrar.getImagen().replace("_min", "_med"),Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});

		/* Se declara la imagen del modelo.
		 * Se sustituye el sufijo _min por _med ya que en la vista se trabaja con imagenes de mayor resolucion
		 */
		this.imagenMovil = (ImageView)this.findViewById(R.id.img_movil);
		// Mostramos imagen grafica de carga de la imagen mientras se recupera la imagen real
		this.imagenMovil.setImageResource(R.drawable.loading);
		new TareasCargaImagen(contexto, imagenMovil).execute(new String[]{"loading",Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrar.getImagen().replace("_min", "_med"),Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});

		// Se enlaza el TextView con el valor del eslogan
		TextView eslogan = (TextView)this.findViewById(R.id.lblEslogan);
		eslogan.setText(productoMostrar.getEslogan());
		
		// Se enlaza el TextView con el valor que albergara el modelo
		TextView nombre = (TextView)this.findViewById(R.id.lblTitulo);
		nombre.setText(productoMostrar.getNombre());
				
		// Declaramos el listado donde se mostraran los operadores y precios del modelo
		LinearLayout listaPublicaciones = (LinearLayout)findViewById(R.id.lstEtiquetasOperadores);

		// soloPrecio starts false and no shown code sets it, so only an empty or null publication
		// list hides this section.
		if(productoMostrar.getListaPublicaciones() != null && productoMostrar.getListaPublicaciones().size() > 0 && !soloPrecio){
			/* Completamos el listado con las publicaciones del producto */
			for (PublicacionesProducto publicacion : productoMostrar.getListaPublicaciones()) {
				// Declaramos el LinearLayout general que agrupara la imagen
				LinearLayout auxLinearLayout = new LinearLayout(this);
				auxLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				auxLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
				// Creamos la imagen de la etiqueta del operador
				ImageView auxImagen = new ImageView(this);
				Integer imagen = publicacion.getImagen(contexto);
				// Evitamos mostrar mas de una vez seguida la misma imagen
				if(imagen.equals(imagenActualOperadorPublicacion)){
					imagen = publicacion.imagenEtiquetaVacia(contexto);
				}else{
					this.imagenActualOperadorPublicacion = imagen;
				}

				// Asociamos la imagen cargada al nuevo elemento Imagen
				auxLinearLayout.setBackgroundResource(publicacion.getColor(contexto));
				// A row whose label resolves to null is dropped entirely: no text and no
				// background row is added to the list.
				if(imagen != null){
					auxImagen.setImageDrawable(getResources().getDrawable(imagen));
					// Se añade la imagen al layout principal
					auxLinearLayout.addView(auxImagen);
					// Declaramos el TextView que contendra precio
					FuenteTextView auxPublicacion = new FuenteTextView(this);
					// El Precio puede ser de financiación o de precio de tienda(contado)
					if(publicacion.getPrecio() != null && !publicacion.getPrecio().equals("") && (publicacion.getFinanciacion() == null || publicacion.getFinanciacion().equals(""))){
						auxPublicacion.setText(publicacion.precioFormateado() + "€ "+publicacion.getTextoPrecio());
					}else if(publicacion.getFinanciacion() != null && !publicacion.getFinanciacion().equals("") && (publicacion.getPrecio() == null || publicacion.getPrecio().equals(""))){
						auxPublicacion.setText(publicacion.financiacionFormateado() + "€ "+publicacion.getTextoFinanciacion()+" "+publicacion.getTextoPrecio());
					}else if(publicacion.getPrecio() != null && !publicacion.getPrecio().equals("") && (publicacion.getFinanciacion() != null && !publicacion.getFinanciacion().equals("") )){
						// Para el operador 6 el precio y la financiacion se separan con " / " en lugar de " + "
						String separador = " + ";
						// Example with price 10 and financing 5: "10€ + 5€ <financing text>.
						// <price text>", or "10€ / 5€ ..." when the operator id is "6".
						if(publicacion.getIdOperador().equals("6")){
							separador = " / ";
						}
						auxPublicacion.setText(publicacion.precioFormateado()+"€"+separador+publicacion.financiacionFormateado()+"€ "+publicacion.getTextoFinanciacion()+". "+publicacion.getTextoPrecio());
					}
					auxPublicacion.setTextAppearance(this, R.style.catalogoPublicacion);
					auxPublicacion.setFont();
					// Damos margen izquierdo al TextView
					auxPublicacion.setPadding(15, 0, 0, 1);
					// Se añade TextView al layout principal
					auxLinearLayout.addView(auxPublicacion);
					// Se añande el linearlayout a la lista
					listaPublicaciones.addView(auxLinearLayout);
				}

			}
		}else{
			/* Si no hay publicaciones se ocultan titulo y lista */
			cabeceraPublicaciones.setVisibility(View.GONE);
			listaPublicaciones.setVisibility(View.GONE);
		}
		
		// Se recupera las propiedades del producto
		LinearLayout listaPropiedadesDetalle = (LinearLayout)findViewById(R.id.lstPropiedadesDetalle);
		
		// Se genera el listado de propiedades siempre que exista contenido
		if (productoMostrar.getListaPropiedades() != null && productoMostrar.getListaPropiedades().size() > 0){
			// Indice de bloques creados en la vista
			ArrayList<String> titulosBloques = new ArrayList<String>();

			
			// Se crea el bloque en cado de no existir
			for (PropiedadesProducto propiedad : productoMostrar.getListaPropiedades()) {// Si es la primera vez que se mete un nuevo bloque se genera
				// Blocks keep the order in which they first appear, and each property stays in its
				// list order inside its block. Blocks A, B, A put the second A property under the
				// first A heading.
				if(!titulosBloques.contains(propiedad.getBloque())){ 
					titulosBloques.add(propiedad.getBloque());
				}
			}
			
			// Se incluyen las propiedades en los bloques creados anteriormente
			for(String bloque:titulosBloques){
				FuenteTextView auxBloque = new FuenteTextView(this);
				auxBloque.setText(bloque);
				auxBloque.setTextAppearance(this, R.style.catalogoPropiedadBloque);
				auxBloque.setFont();
				listaPropiedadesDetalle.addView(auxBloque);

				// Se incluyen las propiedades
				for (PropiedadesProducto propiedad : productoMostrar.getListaPropiedades()) {
					// Se recuperan las propiedades pertenecientes solo a este bloque
					if(propiedad.getBloque().equals(bloque)){
						FuenteTextView auxPropiedad = new FuenteTextView(this);
						auxPropiedad.setText(propiedad.getNombre()+": "+propiedad.getValor());
						auxPropiedad.setTextAppearance(this, R.style.catalogoPropiedad);
						auxPropiedad.setFont();
						listaPropiedadesDetalle.addView(auxPropiedad);
					}
				}
			}
		}else{
			listaPropiedadesDetalle.setVisibility(View.GONE);
		}
		
		// Listener del boton comprar
		btnComprar.setOnClickListener(new OnClickListener() {
		     public void onClick(View v) {
		    	try {
                    // The category, identifier and name are appended to the shop address, each
                    // encoded as one path segment.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.comercio.example/pub/117/tienda/"+Uri.encode(productoMostrar.getCategoria())+"/"+Uri.encode(productoMostrar.getIdentificador())+"/"+Uri.encode(productoMostrar.getNombre())));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
        		    // Inside this anonymous listener, getClass() names the listener class, not the
        		    // activity.
        		    Log.e(this.getClass().getSimpleName(), "l>Fallo al realizar la llamada al navegador: " + e.getMessage());
		        } catch (Exception e) {
		    	Log.e(this.getClass().getSimpleName(), "l>Fallo general al realizar la llamada al navegador: " + e.getMessage());
		        }
		     }
		});
		
		fondoImagenZoom = (FrameLayout)this.findViewById(R.id.frm_layout_transparencia);
		
		// Listener de la imagen del dispositivo
		imagenMovil.setOnClickListener(new OnClickListener() {			

		      @Override
		      public void onClick(View arg0) {
		    	  // The zoom image is requested again on every click, before the zoom layer is
		    	  // made visible.
		    	  new TareasCargaImagen(contexto, imagenZoom).execute(new String[]{"loading",Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrar.getImagen().replace("_min", "_med"),Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});
		    	  imagenZoom.setVisibility(View.VISIBLE);
		    	  fondoImagenZoom.setVisibility(View.VISIBLE);
		      }
		   });		
		
		// Listener para movimiento horizontal por el detalle de los productos
		imagenMovil.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// The Float fields are unboxed below, so an ACTION_UP is only handled
						// after an ACTION_DOWN has set the start point.
						xFinal = event.getX();
						yFinal = event.getY();
						
						// Distancias tomadas de los puntos donde inicia y termina el movimiento
						float distanciaX = xInicio-xFinal;
						float distanciaY =Math.abs(yInicio-yFinal);
						
						/* Si el movimiento vertical es menor que el limite configurado se entiende que es un movimiento con intencion de cambio de producto */
						if(distanciaY < Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("limiteY"))){
							// Contemplamos ir al siguiente
							if(distanciaX > 0){ // Movemos el dedo de derecha a izquierda (Siguiente)
								if(distanciaX > Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("distanciaSiguiente"))){
									reiniciarActivity(actividad,idsProductos,calcularProximoProducto("siguiente"));
								}
							}
							
							// Contemplamos ir al anterior
							if(distanciaX < 0){ // Movemos el dedo de izquierda a derecha (Anterior)
								if(distanciaX < Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("distanciaAnterior"))){
									reiniciarActivity(actividad,idsProductos,calcularProximoProducto("anterior"));
								}
							}

						}
						// Reseteo de valores
						xInicio = 0f;xFinal = 0f;yInicio = 0f;yFinal = 0f;
						break;
					case MotionEvent.ACTION_DOWN:
						xInicio = event.getX();
						yInicio = event.getY();
						break;
				default:
					break;
			}
			// A touch clicks once, when it ends. The events are consumed, so the view's own touch
			// handling does not click a second time.
			if (event.getAction() == MotionEvent.ACTION_UP) v.performClick();
			return true;
			}
		});
		
		// Se ocultan la imagen ampliada y su fondo al pulsar sobre ella
		imagenZoom.setOnClickListener(new OnClickListener() {			

		      @Override
		      public void onClick(View arg0) {
		    	 imagenZoom.setVisibility(View.INVISIBLE);
		    	 fondoImagenZoom.setVisibility(View.INVISIBLE);
		      }
		   });	
		
		fondoCompartirImagenWhatsapp = (LinearLayout)this.findViewById(R.id.layout_elegir_compartir_whatsapp);
		
		Button btnImagenWhatsapp = (Button)this.findViewById(R.id.btn_movil_detalle_elegir_compartir_whatsapp_imagen);
		btnImagenWhatsapp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				fondoCompartirImagenWhatsapp.setVisibility(View.INVISIBLE);
				// The choice must be set before the menu handler runs, because that handler builds
				// the message from it. itemWhatsapp is stored by pedirImagenTextoWhatsapp, which
				// is also what shows this panel.
				compartirImagenWhatsapp = 2;
				// Se lanza el menuItem para estructurar los datos a enviar desde este mismo modelo
				onOptionsItemSelected(itemWhatsapp);
			}
		});
		
		Button btnTextoWhatsapp = (Button)this.findViewById(R.id.btn_movil_detalle_elegir_compartir_whatsapp_texto);
		btnTextoWhatsapp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				fondoCompartirImagenWhatsapp.setVisibility(View.INVISIBLE);
				compartirImagenWhatsapp = 3;
				// Se lanza el menuItem para estructurar los datos a enviar desde este mismo modelo
				onOptionsItemSelected(itemWhatsapp);
			}
		});

		Button btnCancelarWhatsapp = (Button)this.findViewById(R.id.btn_movil_detalle_elegir_compartir_whatsapp_cancelar);
		btnCancelarWhatsapp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				fondoCompartirImagenWhatsapp.setVisibility(View.INVISIBLE);
			}
		});

	}
	
	/**
	 * Calcula el proximo telefono a mostrar segun el gesto
	 * 
	 */
	private String calcularProximoProducto(String desplazamiento){
		String siguienteProducto = "";
		// indexOf gives -1 when the current id is not in the list. Then "siguiente" returns the
		// first id and "anterior" shows the first-product toast. An empty list gives a final
		// position of -1, so both directions only show a toast.
		Integer posicionActual = idsProductos.indexOf(idProducto);
		Integer posicionFinal = idsProductos.size() -1;
		
		
		// Any value other than "siguiente", in any case, is treated as a move to the previous
		// product.
		if(desplazamiento.toLowerCase(Locale.getDefault()).equals("siguiente")){
			if(posicionActual < posicionFinal){
				siguienteProducto = idsProductos.get(posicionActual + 1);
			}else{
				Toast.makeText(this, this.getResources().getString(R.string.toast_movil_detalle_ultimo_producto), Toast.LENGTH_LONG).show();
			}
		}else{
			if(posicionActual > 0){
				siguienteProducto = idsProductos.get(posicionActual - 1);	
			}else{
				Toast.makeText(this, this.getResources().getString(R.string.toast_movil_detalle_primer_producto), Toast.LENGTH_LONG).show();
			}
		}
		// An empty string means there is nothing to move to; reiniciarActivity ignores it.
		return siguienteProducto;
	}
	
	/**
	 * Realiza lanzamiento mismo Activity procedente del contexto pasado por parametro
	 * 
	 */
	private static void reiniciarActivity(Activity actividad, ArrayList<String> idsProductos,String idProducto){
		// Relaunches this same class with the same id list and the new id. finish() keeps each
		// swipe from adding another screen to the back stack.
		if(!idProducto.equals("")){
		    Intent i = new Intent(actividad, actividad.getClass());
		    i.putExtra("productos", idsProductos);
		    i.putExtra("producto", idProducto);
			actividad.startActivity(i);
			actividad.finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInicio = event.getX();
			yInicio = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			xFinal = event.getX();
			yFinal = event.getY();
			
			// Distancias tomadas de los puntos donde inicia y termina el movimiento
			float distanciaX = xInicio-xFinal;
			float distanciaY =Math.abs(yInicio-yFinal);
			
			/* Si el movimiento vertical es menor que el limite configurado se entiende que es un movimiento con intencion de cambio de producto */
			if(distanciaY < Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("limiteY"))){
				// Contemplamos ir al siguiente
				if(distanciaX > 0){ // Movemos el dedo de derecha a izquierda (Siguiente)
					if(distanciaX > Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("distanciaSiguiente"))){
						reiniciarActivity(actividad,idsProductos,calcularProximoProducto("siguiente"));
					}
				}
				
				// Contemplamos ir al anterior
				if(distanciaX < 0){ // Movemos el dedo de izquierda a derecha (Anterior)
					if(distanciaX < Integer.parseInt(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("distanciaAnterior"))){
						reiniciarActivity(actividad,idsProductos,calcularProximoProducto("anterior"));
					}
				}
			}
			// Reseteo de valores
			xInicio = 0f;xFinal = 0f;yInicio = 0f;yFinal = 0f;
			break;
		default:
			break;
		}
		v.performClick();
		return false;
	}


	@Override
	public Mensaje escribirMensaje() {
		// Instanciamos el objeto mensaje que contendrá: asunto, texto y ruta de la imagen
		Mensaje mensaje = new Mensaje();
		mensaje.setAsunto("Comercio Ejemplo");
		mensaje.setTexto("Me gusta el dipositivo: "+productoMostrar.getNombre()+". "+productoMostrar.getEslogan()+". @ComercioEjemplo");
		
		// The zoom view is captured as it is drawn. If no bitmap is available, guardarImagen logs
		// it and the message gets a null path.
		imagenZoom.buildDrawingCache();
		Bitmap imagen = imagenZoom.getDrawingCache();
		
		// Guardamos la imagen extraida de la vista, y se recoge la ruta, que será añadida a los datos pasados por el intent
		String rutaImagen = guardarImagen(this.contexto,imagen);
		mensaje.setRuta(rutaImagen);

		return mensaje;
	}



	private String guardarImagen(Context contexto, Bitmap imagen){
		String pathLocal = null;
	
		if(imagen != null){
			// A fixed file name means each share overwrites the previous image.
			File rutaDestino = new File(Environment.getExternalStorageDirectory() + "/Application/ZenvaraApp/");
			rutaDestino.mkdirs();
			File myPath = new File(rutaDestino,"dispositivo.png");
			
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(myPath);
				imagen.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				// The path is returned only when the file was written; otherwise it stays null.
				pathLocal = myPath.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else{
			Log.e(this.getClass().getSimpleName(), "l>Error la imagen se ha generado null");
		}

		return pathLocal;
	}

	@Override
	public void pedirImagenTextoWhatsapp(MenuItem item) {
		// Only shows the chooser and remembers the item; the message is built when one of the
		// panel buttons calls onOptionsItemSelected with it.
		fondoCompartirImagenWhatsapp.setVisibility(View.VISIBLE);
		this.itemWhatsapp = item;		
	}
	
	/**
	 * Builds a log string: ["1","2"] gives "Lista ids: 1, 2, Elem: (2)". An empty list gives
	 * "Lista ids: Elem: (0)".
	 */
	public static String impresionLista(ArrayList<String> idsProductos){
		StringBuilder impresion = new StringBuilder();
		impresion.append("Lista ids: ");
		for(String id:idsProductos){
			impresion.append(id);
			impresion.append(", ");
		}
		impresion.append("Elem: ("+idsProductos.size()+")");
		
		return impresion.toString();
	}
}
