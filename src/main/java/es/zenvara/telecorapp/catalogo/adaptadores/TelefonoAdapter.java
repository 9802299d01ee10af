package es.zenvara.telecorapp.catalogo.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.catalogo.objetos.Producto;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.comunes.cargaimagen.TareasCargaImagen;

import java.util.ArrayList;

/*
 * Adaptador para mostrar en grid los telefonos a seleccionar.
 */
public class TelefonoAdapter extends BaseAdapter {
    // Declaracion atributos
    private LayoutInflater inflador;
    /**
     * The caller's list is kept, not copied, so changes to it appear in the grid on the next
     * redraw.
     */
    private ArrayList<Producto> lista;
    private Context contexto;

    // Constructor del adaptador
    public TelefonoAdapter(Context ctx, ArrayList<Producto> items) {
        // Asignacion
        inflador = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lista = items;
        this.contexto = ctx;
    }

    // Metodo obtener contador de productos de la lista
    @Override
    public int getCount() {
        return this.lista.size();
    }

    // Metodo obtener producto por posicion en lista
    @Override
    public Object getItem(int posicion) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return this.lista.get(posicion);
    }

    // Metodo obtener id de producto: se usa la posicion en lista
    @Override
    public long getItemId(int posicion) {
        // Ids are list positions, so an item's id changes if the list is reordered.
        return posicion;
    }

    // Metodo inflacion vista para mostrar el producto y su imagen remota
    @Override
    public View getView(int posicion, View convertView, ViewGroup parent) {
        // Sets the placeholder image before starting the download, because a recycled view would
        // otherwise show the previous product's picture until the download ends. The remote path
        // is rutaRaiz plus the product image with every "_min" replaced by "_med": "a/tel_min.png"
        // becomes "a/tel_med.png". A product with a null image throws here.
        View vista = convertView;
        vistaHolder holder;

        // A null convertView means there is nothing to recycle. Otherwise the holder stored in the
        // tag is reused, which avoids the findViewById lookups.
        if (vista == null) {
            // Si no hay vista anterior, la creo
            vista = inflador.inflate(R.layout.catalogo_telefono_grid_adapter, null);
            holder = new vistaHolder();
            // Obtengo valores e incluyo en el holder
            holder.nombre = (TextView) vista.findViewById(R.id.id_texto);
            holder.imagen = (ImageView) vista.findViewById(R.id.id_imagen);
            // Guardo en el holder contenedor para actualizar color al seleccionar
            holder.contenedor = (RelativeLayout) vista.findViewById(R.id.id_contenedor);

            vista.setTag(holder);
        } else {
            holder = (vistaHolder) vista.getTag();
            // Si no es la primera vez, no recargo
        }

        // Recuperar informacion a mostrar
        Producto prodAux = this.lista.get(posicion);

        // Iniciamos sin color
        holder.contenedor.setBackgroundColor(contexto.getResources().getColor(R.color.catalogo_grid_no_seleccionado));
        // Si esta seleccionado, aplicamos color de seleccion
        if (prodAux.getSeleccionado()){
            // The background is reset to the unselected colour before this line. A recycled view
            // may still carry another product's selection colour.
            holder.contenedor.setBackgroundColor(contexto.getResources().getColor(R.color.catalogo_grid_seleccionado));
        }
        // Asignar nombre al textview
        holder.nombre.setText(prodAux.getNombre());
        // Asignar imagen por defecto y descargar remota
        holder.imagen.setImageResource(R.drawable.loading);
        // Ejecutar tarea asincrona con imagen a recuperar
        new TareasCargaImagen(this.contexto, holder.imagen).execute("loading",
                Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedad("rutaRaiz") + prodAux.getImagen().replace("_min", "_med"),
                Configuracion.getInstanciaConfiguracion(this.contexto).getPropiedad("tipoProducto"));

        // Devolver vista con modificaciones
        return vista;
    }

    // Creo clase para obtener valores y usarlos de nuevo sin tener que volver a consultarlos (se conserva el objeto "vista" y no hay que llamar a findViewById para asignar memoria y demas)
    // Recicle the views for better performance
    static class vistaHolder {
        // Objetos view a obtener
        TextView nombre;
        ImageView imagen;
        RelativeLayout contenedor;
    }
}
