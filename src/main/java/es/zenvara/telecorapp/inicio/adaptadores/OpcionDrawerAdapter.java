/*
 * Lays out each navigation drawer entry as one of two row layouts, chosen by keywords in its
 * lowercased text. getView sorts the item into a category row, which gets a fixed string and icon,
 * or a subcategory row, which shows the item's own text with a matching icon. Each row keeps a
 * holder in its tag, and the holder's class name shows which layout a recycled view has. A
 * recycled view is reused only when its holder type matches the kind of row needed; otherwise a
 * new view is inflated.
 */
package es.zenvara.telecorapp.inicio.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.tipografia.FuenteTextView;

import java.util.ArrayList;
import java.util.Locale;

public class OpcionDrawerAdapter extends BaseAdapter{

    /**
     * Stored as passed in, not copied, so later changes to that list show up in getCount and
     * getView.
     */
    private ArrayList<String> listaCategorias;
    private LayoutInflater inflador;

    public OpcionDrawerAdapter(Context contexto, ArrayList<String> items) {
        inflador = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listaCategorias = items;
    }

    @Override
    public int getCount() {
        return listaCategorias.size();
    }

    @Override
    public Object getItem(int position) {
        return listaCategorias.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only hold steady while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        vistaHolderCategoria holderCategoria;
        vistaHolderSubcategoria holderSubcategoria;

        View vista = convertView;
        // The keyword checks below run on this lowercased copy, so "Tienda" and "tienda" match
        // alike. The subcategory branch still shows the original text.
        String opcion = listaCategorias.get(position).toLowerCase(Locale.getDefault());

        // The category keywords are tested before the subcategory ones, so an item that contains
        // keywords from both groups becomes a category row. An item matching neither group gets
        // convertView back as given.
        if (opcion.contains("catalogo") || opcion.contains("tienda")
                || opcion.contains("promocion") || opcion.contains("activa")
                || opcion.contains("codigo")) {

            // The default toString of a tag starts with the holder's class name, such as
            // "...$vistaHolderSubcategoria@1a2b". A view that holds the other holder type
            // therefore has the wrong layout and is inflated again rather than reused.
            if (vista == null || vista.getTag().toString().contains("vistaHolderSubcategoria")) {
                vista = inflador.inflate(R.layout.opcion_drawer_list_adapter, parent, false);
                holderCategoria = new vistaHolderCategoria();
                holderCategoria.categoria = (FuenteTextView) vista.findViewById(R.id.id_categoria);
                holderCategoria.imagen = (ImageView) vista.findViewById(R.id.id_imagen);
                vista.setTag(holderCategoria);
            } else {
                holderCategoria = (vistaHolderCategoria) vista.getTag();
            }

            // The order of these checks settles overlaps. "promocion" comes before "activa", so
            // "promociones activas" gets the promotions string and icon. "codigo" also comes
            // before "activa".
            if (opcion.contains("catalogo")) {
                holderCategoria.categoria.setText(R.string.categoria_catalogo);
                holderCategoria.imagen.setImageResource(R.drawable.categoria_catalogo);
            } else if(opcion.contains("tienda")) {
                holderCategoria.categoria.setText(R.string.categoria_tiendas);
                holderCategoria.imagen.setImageResource(R.drawable.categoria_tiendas);
            } else if(opcion.contains("promocion")) {
                holderCategoria.categoria.setText(R.string.categoria_promociones);
                holderCategoria.imagen.setImageResource(R.drawable.categoria_promociones);
            } else if(opcion.contains("codigo")) {
                holderCategoria.categoria.setText(R.string.categoria_codigo);
                holderCategoria.imagen.setImageResource(R.drawable.categoria_codigo);
            } else if(opcion.contains("activa")) {
                holderCategoria.categoria.setText(R.string.categoria_activa);
                holderCategoria.imagen.setImageResource(R.drawable.categoria_activa);
            }

        } else if (opcion.contains("smartphone") || opcion.contains("tablets/ebooks")
                || opcion.contains("ultrabooks") || opcion.contains("móviles") || opcion.contains("accesorios")) {

            // This mirrors the category check. A view tagged with a category holder has the
            // category layout and cannot be reused for a subcategory row.
            if (vista == null || vista.getTag().toString().contains("vistaHolderCategoria")) {
                vista = inflador.inflate(R.layout.opcion_drawer_list_adapter_catalogo, parent, false);
                holderSubcategoria = new vistaHolderSubcategoria();
                holderSubcategoria.subcategoria = (FuenteTextView) vista.findViewById(R.id
                        .id_subcategoria);
                holderSubcategoria.imagen = (ImageView) vista.findViewById(R.id.id_imagen);
                vista.setTag(holderSubcategoria);
            } else {
                holderSubcategoria = (vistaHolderSubcategoria) vista.getTag();
            }

            // The unlowercased text is shown here, so the item's own capitalisation stays on
            // screen.
            holderSubcategoria.subcategoria.setText(listaCategorias.get(position));

            if (opcion.contains("smartphone")) {
                holderSubcategoria.imagen.setImageResource(R.drawable.subcategorias_smartphones);
            } else if(opcion.contains("tablets")) {
                holderSubcategoria.imagen.setImageResource(R.drawable.subcategorias_tablets);
            } else if(opcion.contains("móviles")) {
                holderSubcategoria.imagen.setImageResource(R.drawable.subcategorias_basicos);
            } else if(opcion.contains("ultrabooks")) {
                holderSubcategoria.imagen.setImageResource(R.drawable.subcategorias_ultrabooks);
            } else if(opcion.contains("accesorios")) {
                holderSubcategoria.imagen.setImageResource(R.drawable.subcategorias_accesorios);
            }

        }

        return vista;

    }

    /**
     * Caches the two views of a category row so that recycled rows skip findViewById.
     */
    static class vistaHolderCategoria {
        FuenteTextView categoria;
        ImageView imagen;
    }

    /**
     * Its class name is also read through the tag's toString to tell subcategory rows apart from
     * category rows.
     */
    static class vistaHolderSubcategoria {
        FuenteTextView subcategoria;
        ImageView imagen;
    }

}
