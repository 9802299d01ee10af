/*
 * Holds the whole catalogue as read from JSON. Gson fills each list from the top-level key named
 * in its @SerializedName, so the Java field names never have to match the wire names. Each getter
 * returns the stored list itself, so a change made by one caller is seen by every other reader.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 * Clase POJO del catalogo global obtenido del servicio web.
 */
public class Catalogo {
    // Declaracion listas a recuperar
    @SerializedName("tarifas")
    private ArrayList<Tarifa> listaTarifas;
    /**
     * Nothing here initialises this list or the others, so each one stays null when its key is
     * absent from the JSON; callers must check for null before iterating.
     */
    @SerializedName("operadores")
    private ArrayList<Operador> listaOperadores;
    @SerializedName("familias")
    private ArrayList<Familia> listaFamilias;
    @SerializedName("modalidades")
    private ArrayList<Modalidad> listaModalidades;
    @SerializedName("tiposCliente")
    private ArrayList<TiposCliente> listaTiposCliente;
    @SerializedName("modosPago")
    private ArrayList<ModoPago> listaModosPago;
    @SerializedName("descuentos")
    private ArrayList<TipoDescuento> listaTiposDescuento;
    @SerializedName("productos")
    private ArrayList<Producto> listaProductos;

    // Getters

    public ArrayList<ModoPago> getListaModosPago() {
        return listaModosPago;
    }

    public ArrayList<TipoDescuento> getListaTiposDescuento() {
        return listaTiposDescuento;
    }

    public ArrayList<Tarifa> getListaTarifas() {
        return listaTarifas;
    }

    public ArrayList<Operador> getListaOperadores() {
        return listaOperadores;
    }

    public ArrayList<Familia> getListaFamilias() {
        return listaFamilias;
    }

    public ArrayList<Modalidad> getListaModalidades() {
        return listaModalidades;
    }

    public ArrayList<TiposCliente> getListaTiposCliente() {
        return listaTiposCliente;
    }

    public ArrayList<Producto> getListaProductos() {
        return listaProductos;
    }
}
