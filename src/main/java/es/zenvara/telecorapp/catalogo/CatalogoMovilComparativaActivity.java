/*
 * Shows two catalogue products side by side, each loaded from the local database by an id passed
 * in the launching intent's extras. onCreate does all the work in one pass: for each product it
 * starts an image load, fills the slogan and title, builds one row per publication and lists the
 * visible properties grouped under block headers. The field imagenActualOperadorPublicacion is
 * shared by both publication loops and is reset before each. Click listeners set at the end start
 * a phone call, open a zoom overlay showing both product images, and close that overlay.
 */
package es.zenvara.telecorapp.catalogo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.actionbar.BarraAcciones;
import es.zenvara.telecorapp.catalogo.objetos.Producto;
import es.zenvara.telecorapp.catalogo.objetos.PropiedadesProducto;
import es.zenvara.telecorapp.catalogo.objetos.PublicacionesProducto;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.comunes.cargaimagen.TareasCargaImagen;
import es.zenvara.telecorapp.comunes.tipografia.FuenteButton;
import es.zenvara.telecorapp.comunes.tipografia.FuenteTextView;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import java.util.ArrayList;

/**
 * Everything is built in onCreate; the fields exist so the anonymous click listeners created there
 * can still reach the context and both products.
 */
public class CatalogoMovilComparativaActivity extends BarraAcciones {
	
	/**
	 * Holds the activity itself so the anonymous listeners can pass a Context to TareasCargaImagen
	 * and Configuracion.
	 */
	private Context contexto;
	
	/**
	 * Read from the extra "productoUno"; getExtras() must not be null or onCreate fails before
	 * anything is shown.
	 */
	private String idProductoUno;
	private String idProductoDos;
	
	/**
	 * Kept as fields because the zoom listeners rebuild the image addresses from them on every
	 * tap.
	 */
	private Producto productoMostrarUno;
	private Producto productoMostrarDos;
	
	/**
	 * Resource id of the operator image drawn by the previous publication row; -1 means no row
	 * yet, so the first publication always gets its own image.
	 */
	private Integer imagenActualOperadorPublicacion = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexto = this;
		setContentView(R.layout.catalogo_movil_comparativa);
		
		FuenteButton btnConsultar = (FuenteButton) this.findViewById(R.id.movil_comparativa_btn_consultar);
		
		// RECUPERAMOS EL PRODUCTO YA QUE HEMOS RECIBIDO EL IDENTIFICADOR
		idProductoUno = this.getIntent().getExtras().getString("productoUno");
		// The returned product is used at once without a null check, so a product must exist for
		// this id.
		productoMostrarUno = OperarBBDD.recuperarProductoIdentificadorCompleto(contexto, idProductoUno);
		
		// ESTABLECEMOS LA IMAGEN DEL PRODUCTO UNO
		ImageView imagenMovilUno = (ImageView) findViewById(R.id.img_movil_uno);
		TareasCargaImagen tcm = new TareasCargaImagen(contexto, imagenMovilUno);
		// The address is rutaRaiz followed by the product image with every "_min" replaced by
		// "_med"; for example "m1_min.jpg" becomes rutaRaiz + "m1_med.jpg".
		tcm.execute(new String[] {"loading", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrarUno.getImagen().replace("_min", "_med"), Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});
			
		TextView esloganUno = (TextView) findViewById(R.id.lblEslogan_uno);
		esloganUno.setText(productoMostrarUno.getEslogan());
		
		// ESTABLECEMOS EL TITULO
		TextView nombreUno = (TextView) findViewById(R.id.lblTitulo_uno);
		nombreUno.setText(productoMostrarUno.getNombre());
		
		// ESTABLECEMOS LAS ETIQUETAS CON LAS PUBLICACIONES
		imagenActualOperadorPublicacion = -1;
		LinearLayout listaPublicacionesUno = (LinearLayout) findViewById(R.id.lstEtiquetasOperadores_uno);
		// A null or empty list leaves the publications container empty.
		if (productoMostrarUno.getListaPublicaciones() != null && productoMostrarUno.getListaPublicaciones().size() > 0) {
			for (PublicacionesProducto publicacion : productoMostrarUno.getListaPublicaciones()) {
				LinearLayout auxLinearLayout = new LinearLayout(this);
				auxLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				auxLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
				
				ImageView auxImagen = new ImageView (this);
				Integer imagen = publicacion.getImagen(contexto);
				// When this publication's operator image equals the one just drawn, the empty
				// label image is used instead; only the previous row is compared, so images A, A,
				// B show A, empty, B, while A, B, A shows all three.
				if (imagen.equals(imagenActualOperadorPublicacion)) {
					imagen = publicacion.imagenEtiquetaVacia(contexto);
				} else {
					imagenActualOperadorPublicacion = imagen;
				}

				// The background colour is set even on rows that are later dropped for having no
				// image.
				auxLinearLayout.setBackgroundResource(publicacion.getColor(contexto));
				
				// With no image resource the row is never added, so that publication does not
				// appear at all.
				if (imagen != null) {
					auxImagen.setImageDrawable(this.getResources().getDrawable(imagen));
					
					// AÑADIMOS LA IMAGEN AL LAYOUT
					auxLinearLayout.addView(auxImagen);
					
					FuenteTextView auxPublicacion = new FuenteTextView(this);
					// Exactly one of three texts is chosen: price only, financing only, or both;
					// when both are null or empty the text view stays blank but the row is still
					// added.
					if (publicacion.getPrecio() != null && !publicacion.getPrecio().equals("") && (publicacion.getFinanciacion() == null || publicacion.getFinanciacion().equals(""))) {
						auxPublicacion.setText(publicacion.precioFormateado() + "€ " + publicacion.getTextoPrecio());	
					} else if (publicacion.getFinanciacion() != null && !publicacion.getFinanciacion().equals("") && (publicacion.getPrecio() == null || publicacion.getPrecio().equals(""))) {
						// Financing-only form: "<financing>€ <financing text> <price text>".
						auxPublicacion.setText(publicacion.financiacionFormateado() + "€ " + publicacion.getTextoFinanciacion() + " " + publicacion.getTextoPrecio());	
					} else if (publicacion.getPrecio() != null && !publicacion.getPrecio().equals("") && publicacion.getFinanciacion() != null && !publicacion.getFinanciacion().equals("")) {
						String separadorFinanciacion = " + ";
						// Publications whose operator id is "6" join price and financing with " /
						// " instead of " + ".
						if (publicacion.getIdOperador().equals("6")) {
							separadorFinanciacion = " / ";
						}
						// For price 10, financing 5 and operator "6" this yields "10€  / 5€
						// <financing text>. <price text>".
						auxPublicacion.setText(publicacion.precioFormateado() + "€ " + separadorFinanciacion + publicacion.financiacionFormateado() + "€ " + publicacion.getTextoFinanciacion() +  ". " + publicacion.getTextoPrecio());	
					}
					
					
					// The style is applied before setFont.
					auxPublicacion.setTextAppearance(this, R.style.catalogoPublicacion);
					auxPublicacion.setFont();
					
					// AÑADIMOS LA INFORMACIÓN DE LA PUBLICACION AL LAYOUT
					auxLinearLayout.addView(auxPublicacion);
					
					// Rows are added to the container only in this branch.
					listaPublicacionesUno.addView(auxLinearLayout);
				}
			}
		}
		
		// MOSTRAR CARACTERÍSTICAS TÉCNICAS DETALLADAS
		LinearLayout listaPropiedadesDetalleUno = (LinearLayout) findViewById(R.id.lstPropiedadesDetalle_uno);
		if (productoMostrarUno.getListaPropiedadesVisibles() != null && productoMostrarUno.getListaPropiedadesVisibles().size() > 0){
			// Collects distinct block names in first-seen order, so properties that arrive
			// interleaved are still grouped: blocks X, Y, X give headers X then Y.
			ArrayList<String> titulosBloquesUno = new ArrayList<String> ();
			for (PropiedadesProducto propiedad : productoMostrarUno.getListaPropiedadesVisibles()) {
				if (!titulosBloquesUno.contains(propiedad.getBloque())) {
					titulosBloquesUno.add(propiedad.getBloque());
				}
			}
			
			// Each header is followed by its properties in their original list order, which
			// rescans the whole list once per block.
			for (String bloque : titulosBloquesUno) {
				FuenteTextView auxBloque = new FuenteTextView(this);
				auxBloque.setText(bloque);
				auxBloque.setTextAppearance(this, R.style.catalogoPropiedadBloque);
				auxBloque.setFont();
				
				listaPropiedadesDetalleUno.addView(auxBloque);
				
				for (PropiedadesProducto propiedad : productoMostrarUno.getListaPropiedadesVisibles()) {
					if (propiedad.getBloque().equals(bloque)) {
						FuenteTextView auxPropiedad = new FuenteTextView(this);
						// Shown as "name: value".
						auxPropiedad.setText(propiedad.getNombre() + ": " + propiedad.getValor());
						auxPropiedad.setTextAppearance(this, R.style.catalogoPropiedad);
						auxPropiedad.setFont();
						
						listaPropiedadesDetalleUno.addView(auxPropiedad);
					}
				}
			}
		}		
		
		// RECUPERAMOS EL PRODUCTO YA QUE HEMOS RECIBIDO EL IDENTIFICADOR
		idProductoDos= this.getIntent().getExtras().getString("productoDos");
		productoMostrarDos = OperarBBDD.recuperarProductoIdentificadorCompleto(contexto, idProductoDos);
		
		// ESTABLECEMOS LA IMAGEN DEL PRODUCTO DOS
		ImageView imagenMovilDos = (ImageView) findViewById(R.id.img_movil_dos);
		TareasCargaImagen tcmDos = new TareasCargaImagen(contexto, imagenMovilDos);
		tcmDos.execute(new String[] {"loading", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrarDos.getImagen().replace("_min", "_med"), Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});
		
		TextView esloganDos = (TextView) findViewById(R.id.lblEslogan_dos);
		esloganDos.setText(productoMostrarDos.getEslogan());
		
		// ESTABLECEMOS EL TITULO
		TextView nombreDos = (TextView) findViewById(R.id.lblTitulo_dos);
		nombreDos.setText(productoMostrarDos.getNombre());
		
		// ESTABLECEMOS LAS ETIQUETAS CON LAS PUBLICACIONES
		imagenActualOperadorPublicacion = -1;
		LinearLayout listaPublicacionesDos = (LinearLayout) findViewById(R.id.lstEtiquetasOperadores_dos);
		if (productoMostrarDos.getListaPublicaciones() != null && productoMostrarDos.getListaPublicaciones().size() > 0) {
			for (PublicacionesProducto publicacion : productoMostrarDos.getListaPublicaciones()) {
				LinearLayout auxLinearLayout = new LinearLayout(this);
				auxLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				auxLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
				
				ImageView auxImagen = new ImageView (this);
				Integer imagen = publicacion.getImagen(contexto);
				if (imagen.equals(imagenActualOperadorPublicacion)) {
					imagen = publicacion.imagenEtiquetaVacia(contexto);
				} else {
					imagenActualOperadorPublicacion = imagen;
				}

				// As above, the colour is set before knowing whether the row will be shown.
				auxLinearLayout.setBackgroundResource(publicacion.getColor(contexto));
				
				if (imagen != null) {
					auxImagen.setImageDrawable(this.getResources().getDrawable(imagen));
					
					// AÑADIMOS LA IMAGEN AL LAYOUT
					auxLinearLayout.addView(auxImagen);
					
					FuenteTextView auxPublicacion = new FuenteTextView(this);
					// Same three-way choice of text as for the first product.
					if (publicacion.getPrecio() != null && !publicacion.getPrecio().equals("") && (publicacion.getFinanciacion() == null || publicacion.getFinanciacion().equals(""))) {
						auxPublicacion.setText(publicacion.precioFormateado() + "€ " + publicacion.getTextoPrecio());	
					} else if (publicacion.getFinanciacion() != null && !publicacion.getFinanciacion().equals("") && (publicacion.getPrecio() == null || publicacion.getPrecio().equals(""))) {
						auxPublicacion.setText(publicacion.financiacionFormateado() + "€ " + publicacion.getTextoFinanciacion() + " " + publicacion.getTextoPrecio());	
					} else if (publicacion.getPrecio() != null && !publicacion.getPrecio().equals("") && publicacion.getFinanciacion() != null && !publicacion.getFinanciacion().equals("")) {
						String separadorFinanciacion = " + ";
						// Operator id "6" again switches the separator to " / ".
						if (publicacion.getIdOperador().equals("6")) {
							separadorFinanciacion = " / ";
						}
						auxPublicacion.setText(publicacion.precioFormateado() + "€" + separadorFinanciacion + publicacion.financiacionFormateado() + "€ " + publicacion.getTextoFinanciacion() +  ". " + publicacion.getTextoPrecio());	
					}
					
					
					auxPublicacion.setTextAppearance(this, R.style.catalogoPublicacion);
					auxPublicacion.setFont();
					
					// AÑADIMOS LA INFORMACIÓN DE LA PUBLICACION AL LAYOUT
					auxLinearLayout.addView(auxPublicacion);
					
					listaPublicacionesDos.addView(auxLinearLayout);
				}
			}
		}
		
		// MOSTRAR CARACTERÍSTICAS TÉCNICAS DETALLADAS
		LinearLayout listaPropiedadesDetalleDos = (LinearLayout) findViewById(R.id.lstPropiedadesDetalle_dos);
		// A null or empty property list leaves this column without headers.
		if (productoMostrarDos.getListaPropiedadesVisibles() != null && productoMostrarDos.getListaPropiedadesVisibles().size() > 0){
			ArrayList<String> titulosBloquesDos = new ArrayList<String> ();
			// Distinct block names in first-seen order, as for the first product.
			for (PropiedadesProducto propiedad : productoMostrarDos.getListaPropiedadesVisibles()) {
				if (!titulosBloquesDos.contains(propiedad.getBloque())) {
					titulosBloquesDos.add(propiedad.getBloque());
				}
			}
			
			for (String bloque : titulosBloquesDos) {
				FuenteTextView auxBloque = new FuenteTextView(this);
				auxBloque.setText(bloque);
				auxBloque.setTextAppearance(this, R.style.catalogoPropiedadBloque);
				auxBloque.setFont();
				
				listaPropiedadesDetalleDos.addView(auxBloque);
				
				for (PropiedadesProducto propiedad : productoMostrarDos.getListaPropiedadesVisibles()) {
					if (propiedad.getBloque().equals(bloque)) {
						FuenteTextView auxPropiedad = new FuenteTextView(this);
						auxPropiedad.setText(propiedad.getNombre() + ": " + propiedad.getValor());
						auxPropiedad.setTextAppearance(this, R.style.catalogoPropiedad);
						auxPropiedad.setFont();
						
						listaPropiedadesDetalleDos.addView(auxPropiedad);
					}
				}
			}
		}
		
		// ETIQUETANDO CAPTURADORES DE EVENTOS		
		btnConsultar.setOnClickListener(new OnClickListener() {			
			// Runs when the consult button is tapped.
			public void onClick(View arg0) {
				try {
					// ACTION_CALL places the call directly instead of opening the dialler, which
					// needs the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);					
			        // The number is fixed here and is the same for both products.
			        callIntent.setData(Uri.parse("tel:900000000"));					 
			        startActivity(callIntent);
				} catch (ActivityNotFoundException activityException) {
					 Log.e(this.getClass().getSimpleName(), "l>" + "Fallo al realizar la llamada: " + activityException.getMessage());
				}				
			}
		});	
		
		// Declared final so the anonymous listeners below can capture them.
		final ImageView imagenZoomUno = (ImageView) findViewById(R.id.img_movil_zoom_uno);
		final ImageView imagenZoomDos = (ImageView) findViewById(R.id.img_movil_zoom_dos);
		// Backdrop shown behind the two zoom images while they are visible.
		final FrameLayout fondoImagenZoom = (FrameLayout) findViewById(R.id.frm_layout_transparencia);
	    
		// Tapping the first thumbnail loads both zoom images from the same "_med" addresses as the
		// thumbnails and shows both with the backdrop, so the overlay always shows the pair.
		imagenMovilUno.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// con esto, refrescamos la imagen
				TareasCargaImagen tcmUno = new TareasCargaImagen(contexto, imagenZoomUno);
				// A new load task is created on each tap, so repeated taps start repeated loads.
				tcmUno.execute(new String[] {"loading", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrarUno.getImagen().replace("_min", "_med"), Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});
				TareasCargaImagen tcmDos = new TareasCargaImagen(contexto, imagenZoomDos);
				tcmDos.execute(new String[] {"loading", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrarDos.getImagen().replace("_min", "_med"), Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});
				
				// The zoom views are made visible right after the loads are requested.
				imagenZoomUno.setVisibility(View.VISIBLE);
				imagenZoomDos.setVisibility(View.VISIBLE);
				fondoImagenZoom.setVisibility(View.VISIBLE);
			}
		});
	    
		// Tapping either zoom image hides both images and the backdrop together; INVISIBLE keeps
		// their space in the layout.
		imagenZoomUno.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				imagenZoomUno.setVisibility(View.INVISIBLE);
				imagenZoomDos.setVisibility(View.INVISIBLE);
				fondoImagenZoom.setVisibility(View.INVISIBLE);
			}
		});
	    
		// Same behaviour as the first thumbnail, so the tapped side makes no difference.
		imagenMovilDos.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// con esto, refrescamos la imagen
				TareasCargaImagen tcmUno = new TareasCargaImagen(contexto, imagenZoomUno);
				tcmUno.execute(new String[] {"loading", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrarUno.getImagen().replace("_min", "_med"), Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});
				TareasCargaImagen tcmDos = new TareasCargaImagen(contexto, imagenZoomDos);
				tcmDos.execute(new String[] {"loading", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("rutaRaiz") + productoMostrarDos.getImagen().replace("_min", "_med"), Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tipoProducto")});
				
				imagenZoomUno.setVisibility(View.VISIBLE);
				imagenZoomDos.setVisibility(View.VISIBLE);
				fondoImagenZoom.setVisibility(View.VISIBLE);
			}
		});
	    
		// Same closing behaviour as the first zoom image.
		imagenZoomDos.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				imagenZoomUno.setVisibility(View.INVISIBLE);
				imagenZoomDos.setVisibility(View.INVISIBLE);
				fondoImagenZoom.setVisibility(View.INVISIBLE);
			}
		});
	}	
}
