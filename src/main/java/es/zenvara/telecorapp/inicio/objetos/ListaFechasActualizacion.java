/*
 * Wraps the list Gson reads from the "jsonFechasActualizacion" key, one FechaActualizacion per
 * entry.
 */
package es.zenvara.telecorapp.inicio.objetos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListaFechasActualizacion {

    @SerializedName("jsonFechasActualizacion")
    private List<FechaActualizacion> listaFechas;

    public List<FechaActualizacion> getListaFechas() {
        return listaFechas;
    }

    public void setListaFechas(List<FechaActualizacion> listaFechas) {
        this.listaFechas = listaFechas;
    }

}
