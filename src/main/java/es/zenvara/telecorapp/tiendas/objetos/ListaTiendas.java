/*
 * Gson target: the JSON array under "jsonTiendas" becomes the store list, which stays null if the
 * key is missing.
 */
package es.zenvara.telecorapp.tiendas.objetos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListaTiendas
{
    @SerializedName("jsonTiendas")
    private ArrayList<Tienda> listaTiendas;

    public ListaTiendas() {}

    public ArrayList<Tienda> getListaTiendas()
    {
        return listaTiendas;
    }
}
