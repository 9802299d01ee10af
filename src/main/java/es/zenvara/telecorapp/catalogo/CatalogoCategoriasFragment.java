/*
 * Shows the catalogue's category buttons and hides each one whose product families have no rows in
 * the local database. Tapping a button opens the product grid for that category. When the view is
 * inflated, the buttons are looked up first, because establecerFlagsCategorias reads those fields
 * to set their visibility. Each group's family names come from Configuracion properties, except
 * accessories, whose families are read from the database through OperarBBDD. A tap puts one
 * Configuracion property value in the "categoria" extra of an intent for CatalogoGridActivity,
 * which matches that value to decide which families to list.
 */
package es.zenvara.telecorapp.catalogo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.comunes.tipografia.FuenteButton;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

import java.util.ArrayList;

public class CatalogoCategoriasFragment extends Fragment {

    private Activity actividad;
    /**
     * Application context, used for Configuracion lookups and database calls both in the
     * visibility check and in the click listeners.
     */
    private Context contexto;
    private FuenteButton ibtn_smartphone;
    private FuenteButton ibtn_tablet_ebook;
    private FuenteButton ibtn_ultrabook;
    private FuenteButton ibtn_movil;
    private FuenteButton ibtn_accesorio;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ScrollView layout = (ScrollView) inflater.inflate(R.layout.catalogo_categorias, container, false);

        actividad = this.getActivity();
        contexto = this.getActivity().getApplicationContext();

        // Lets the screen follow the device's rotation; this changes the hosting activity's
        // orientation setting, not just this fragment's.
        actividad.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        ibtn_smartphone = (FuenteButton) layout.findViewById (R.id.btn_smartphone);
        ibtn_tablet_ebook = (FuenteButton) layout.findViewById (R.id.btn_tablet_ebook);
        ibtn_ultrabook = (FuenteButton) layout.findViewById (R.id.btn_ultrabooks);
        ibtn_movil = (FuenteButton) layout.findViewById (R.id.btn_movil);
        ibtn_accesorio = (FuenteButton) layout.findViewById (R.id.btn_accesorio);

        // Must run after the five lookups above, since it sets visibility on these fields.
        establecerFlagsCategorias();

        ibtn_smartphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                Intent i = new Intent(actividad, CatalogoGridActivity.class);
                i.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("smartphone"));
                startActivity(i);
            }
        });

        ibtn_movil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                Intent i = new Intent(actividad, CatalogoGridActivity.class);
                i.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("movil"));
                startActivity(i);
            }
        });

        ibtn_tablet_ebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                Intent i = new Intent(actividad, CatalogoGridActivity.class);
                // Only the tablet value is sent, although this button's visibility counts both
                // tablet and ebook families; CatalogoGridActivity expands this value back to both.
                i.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tablet"));
                startActivity(i);
            }
        });

        ibtn_ultrabook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                Intent i = new Intent(actividad, CatalogoGridActivity.class);
                // The ultrabook button sends the portatil value; CatalogoGridActivity expands it
                // to portatil and ultrabook families, matching the count made for this button.
                i.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("portatil"));
                startActivity(i);
            }
        });

        ibtn_accesorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                Intent i = new Intent(actividad, CatalogoGridActivity.class);
                i.putExtra("categoria", Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("accesorio"));
                startActivity(i);
            }
        });

        return layout;
    }

    /**
     * Runs one count query per family group and shows a button only when its count is above zero;
     * a zero count sets GONE, so the button takes no space in the layout.
     */
    private void establecerFlagsCategorias ()
    {
        // One list is reused for every group; it is cleared after each count because the query is
        // built from all names currently in it.
        ArrayList<String> listaFamilias = new ArrayList<String>();
        String query;
        int contador;

        //Smartphone
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("smartphone"));
        query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
        contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        if (contador > 0)
        {
            ibtn_smartphone.setVisibility(View.VISIBLE);
        }
        else
        {
            ibtn_smartphone.setVisibility(View.GONE);
        }
        listaFamilias.clear();


        //Tablet
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("tablet"));
        // Tablets and ebooks share one button, so both families go into a single count.
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("ebook"));
        query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
        contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        if (contador > 0)
        {
            ibtn_tablet_ebook.setVisibility(View.VISIBLE);
        }
        else
        {
            ibtn_tablet_ebook.setVisibility(View.GONE);
        }
        listaFamilias.clear();


        //Portátiles
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("portatil"));
        // Laptops and ultrabooks share the ultrabook button, so both families are counted
        // together.
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("ultrabook"));
        query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
        contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        if (contador > 0)
        {
            ibtn_ultrabook.setVisibility(View.VISIBLE);
        }
        else
        {
            ibtn_ultrabook.setVisibility(View.GONE);
        }
        listaFamilias.clear();


        //Móviles
        listaFamilias.add(Configuracion.getInstanciaConfiguracion(contexto).getPropiedad("movil"));
        query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
        contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        if (contador > 0)
        {
            ibtn_movil.setVisibility(View.VISIBLE);
        }
        else
        {
            ibtn_movil.setVisibility(View.GONE);
        }
        listaFamilias.clear();


        //Accesorios
        listaFamilias = OperarBBDD.conseguirListaFamiliasAccesorios(contexto);
        if (listaFamilias != null && listaFamilias.size() > 0)
        {
            query = OperarBBDD.construirQueryConsultaConteoProductosFamilias(contexto, listaFamilias);
            contador = OperarBBDD.contarFilasResultadoQuery(contexto, query);
        }
        else
        {
            // With no accessory families no query is built, and the zero count hides the button.
            contador = 0;
        }
        if (contador > 0)
        {
            ibtn_accesorio.setVisibility(View.VISIBLE);
        }
        else
        {
            ibtn_accesorio.setVisibility(View.GONE);
        }
    }
}
