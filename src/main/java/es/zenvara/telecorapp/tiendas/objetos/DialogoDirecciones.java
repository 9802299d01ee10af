/*
 * Shows a list dialog of the addresses the platform Geocoder finds for a search text and, when one
 * is tapped, moves the target map fragment to that address. newInstance stores the text in the
 * fragment arguments. onCreateDialog runs the lookup and fills the two static fields with the
 * results and their display strings, in the same order. The click listener later reads the result
 * at the tapped index.
 */
package es.zenvara.telecorapp.tiendas.objetos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.tiendas.MapaTiendasFragment;

import java.io.IOException;
import java.util.List;

public class DialogoDirecciones extends DialogFragment
{
    /**
     * Static, so every instance shares it; index i holds the display text of result i of
     * consultaListaDirecciones.
     */
    private static String[] listaDialogo;
    private static List<Address> consultaListaDirecciones;

    /**
     * The framework needs this empty constructor to recreate the fragment, so the query travels in
     * the arguments instead.
     */
    public DialogoDirecciones() {}

    public static DialogoDirecciones newInstance(String busqueda)
    {
        DialogoDirecciones dialogo = new DialogoDirecciones();

        Bundle args = new Bundle();
        args.putString("busqueda", busqueda);
        dialogo.setArguments(args);

        return dialogo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Geocoder geocoder = new Geocoder(getActivity().getApplicationContext());

        String busqueda = getArguments().getString("busqueda");

        try
        {
            // Blocking lookup capped at 25 results; if it throws, consultaListaDirecciones keeps
            // the previous search's list.
            consultaListaDirecciones = geocoder.getFromLocationName(busqueda, 25);
            Toast toast;
            // With no results the toast is shown and the dialog still opens, with its title and no
            // items.
            if(consultaListaDirecciones.size() == 0)
            {
                toast = Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.toast_localizador_sin_resultados), Toast.LENGTH_LONG);
                toast.show();
            }
            listaDialogo = new String[consultaListaDirecciones.size()];
            StringBuilder construyendoDireccion;
            for(int i=0; i<consultaListaDirecciones.size(); i++)
            {
                construyendoDireccion = new StringBuilder();
                // getMaxAddressLineIndex devuelve el último índice válido, no el número de líneas
                for(int j=0; j<=consultaListaDirecciones.get(i).getMaxAddressLineIndex(); j++)
                    construyendoDireccion.append(consultaListaDirecciones.get(i).getAddressLine(j)).append("\n");
                // Example: an address whose last line index is 1 gives "line0\nline1\n", and the
                // last line also ends in a newline.
                listaDialogo[i] = construyendoDireccion.toString();
            }
        }
        catch(IOException ioEx)
        {
            // No results this time: the previous search's addresses are not shown again.
            listaDialogo = new String[0];
            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.toast_localizador_servicio_no_disponible), Toast.LENGTH_LONG);
            toast.show();
            Log.e(getClass().getSimpleName(), "l>Error al consultar la lista de direcciones para formar el dialogo: "+ ioEx.getMessage());
        }

        AlertDialog.Builder constructor = new AlertDialog.Builder(getActivity());
        constructor.setTitle("Selección");
        constructor.setItems(listaDialogo, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                // The map that opened this dialog (MapaTiendasFragment.buscar) moves to the address.
                Address direccion = consultaListaDirecciones.get(item);
                ((MapaTiendasFragment) getTargetFragment()).actualizarPosicion(direccion.getLatitude(), direccion.getLongitude(), 14);
            }
        });

        return constructor.create();
    }
}
