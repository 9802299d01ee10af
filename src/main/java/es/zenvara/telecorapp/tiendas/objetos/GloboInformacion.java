/*
 * Supplies the content of map marker info windows from one view inflated at construction, filled
 * with the marker's title and snippet each time a window opens.
 */
package es.zenvara.telecorapp.tiendas.objetos;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import es.zenvara.telecorapp.R;

public class GloboInformacion implements GoogleMap.InfoWindowAdapter
{
    private final View vista;
    private final Activity actividad;

    public GloboInformacion(Activity activity)
    {
        actividad = activity;
        // Inflated once with no parent and returned for every marker, so each call overwrites what
        // the previous one set.
        vista = actividad.getLayoutInflater().inflate(R.layout.tiendas_globo_informacion_mapa, null);
    }

    @Override
    public View getInfoContents(Marker marker)
    {
        TextView tvTitle = ((TextView)vista.findViewById(R.id.tv_title));
        tvTitle.setText(marker.getTitle());
        TextView tvSnippet = ((TextView)vista.findViewById(R.id.tv_snippet));
        tvSnippet.setText(marker.getSnippet());
        // la vista se reutiliza entre marcadores, así que la visibilidad se fija siempre
        if(tvSnippet.getText().length() == 0) tvSnippet.setVisibility(View.GONE);
        else tvSnippet.setVisibility(View.VISIBLE);

        return vista;
    }

    @Override
    public View getInfoWindow(Marker marker) { return null; }
}
