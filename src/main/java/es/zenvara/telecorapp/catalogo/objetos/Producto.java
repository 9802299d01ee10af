/*
 * Models a catalogue product. Gson fills the scalar fields and three nested lists from short JSON
 * keys, while seleccionado is local state that the grid adapter reads to colour a chosen product.
 * sqlInsertarProducto writes only the eight scalar fields; properties and publications are written
 * by the insert methods in their own classes. getListaPropiedadesVisibles filters the property
 * list for display.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

/*
 * Clase POJO de producto
 */
public class Producto {
    private Integer id = null;
    @SerializedName("i")
    private String identificador;
    @SerializedName("n")
    private String nombre;
    @SerializedName("c")
    private String categoria;
    @SerializedName("f")
    private String fabricante;
    @SerializedName("d")
    private String descripcion;
    @SerializedName("im")
    private String imagen;
    @SerializedName("e")
    private String eslogan;
    @SerializedName("v")
    private String ventaTiendaOnline;
    @SerializedName("tap")
    private ArrayList<TarifaProducto> listaTarifas;
    @SerializedName("prp")
    private ArrayList<PropiedadesProducto> listaPropiedades;
    @SerializedName("pup")
    private ArrayList<PublicacionesProducto> listaPublicaciones;
    // Atributo para controlar seleccion de producto
    private Boolean seleccionado=false;

    public Producto(){
    }

    /**
     * Builds a product with only identifier, name and image. The other fields and the lists stay
     * null, so sqlInsertarProducto would write the text 'null' for them.
     */
    public Producto(String identificador, String nombre, String imagen) {
        this.identificador = identificador;
        this.nombre = nombre;
        this.imagen = imagen;
    }

    /**
     * Sets the eight fields that sqlInsertarProducto writes, in the same order as its column list;
     * id and the lists stay null.
     */
    public Producto(String identificador, String nombre, String categoria, String fabricante, String descripcion, String imagen, String eslogan, String ventaTiendaOnline) {
        this.identificador = identificador;
        this.nombre = nombre;
        this.categoria = categoria;
        this.fabricante = fabricante;
        this.descripcion = descripcion;
        this.imagen = imagen;
        this.eslogan = eslogan;
        this.ventaTiendaOnline = ventaTiendaOnline;
    }

    public Integer getId() {
        return id;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getFabricante() {
        return fabricante;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public String getEslogan() {
        return eslogan;
    }

    public String getVentaTiendaOnline() {
        return ventaTiendaOnline;
    }

    public ArrayList<TarifaProducto> getListaTarifas() {
        return listaTarifas;
    }

    public ArrayList<PropiedadesProducto> getListaPropiedades() {
        return listaPropiedades;
    }

    public ArrayList<PublicacionesProducto> getListaPublicaciones() {
        return listaPublicaciones;
    }

    /**
     * TelefonoAdapter reads this flag in getView, so a change shows only when getView runs again
     * for that item.
     */
    public void setSeleccionado(Boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public Boolean getSeleccionado() {
        return seleccionado;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setFabricante(String fabricante) {
        this.fabricante = fabricante;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public void setEslogan(String eslogan) {
        this.eslogan = eslogan;
    }

    public void setVentaTiendaOnline(String ventaTiendaOnline) {
        this.ventaTiendaOnline = ventaTiendaOnline;
    }

    public void setListaTarifas(ArrayList<TarifaProducto> listaTarifas) {
        this.listaTarifas = listaTarifas;
    }

    public void setListaPropiedades(ArrayList<PropiedadesProducto> listaPropiedades) {
        this.listaPropiedades = listaPropiedades;
    }

    public void setListaPublicaciones(ArrayList<PublicacionesProducto> listaPublicaciones) {
        this.listaPublicaciones = listaPublicaciones;
    }

    /**
     * Metodo que recorre la lista de propiedades y devuelve solo las visibles.
     * @return Lista de PropiedadesProducto con S en el campo visible.
     */
    public ArrayList<PropiedadesProducto> getListaPropiedadesVisibles(){
        ArrayList<PropiedadesProducto> lista;
        // Always returns a new list and never null: an absent or empty property list gives an
        // empty result. Matching uses the default locale and ignores case, so visible values S and
        // s both pass while any other text is dropped. Every property must have a non-null visible
        // value. The source order is kept: for example, visible S, N, s yields the first and
        // third.
        if (getListaPropiedades() != null && getListaPropiedades().size()>0) {
            lista = new ArrayList<PropiedadesProducto>();

            for (PropiedadesProducto prop : this.listaPropiedades) {
                if (prop.getVisible().toLowerCase(Locale.getDefault()).equals("s")) {
                    lista.add(prop);
                }
            }
        } else {
            lista = new ArrayList<PropiedadesProducto>();
        }

        return lista;
    }

    /**
     * The column is named TiendaVentaOnline while the field is ventaTiendaOnline; the values
     * follow the column order exactly. The nested lists are not written here.
     */
    public String sqlInsertarProducto(){
        String campos = "insert into Productos (Identificador, Nombre, Categoria, Fabricante, Descripcion, Imagen, Eslogan, TiendaVentaOnline) values ";
        String valores = "'" + escaparComillas(this.identificador) + "', " +
                "'" + escaparComillas(this.nombre) + "', " +
                "'" + escaparComillas(this.categoria) + "', " +
                "'" + escaparComillas(this.fabricante) + "', " +
                "'" + escaparComillas(this.descripcion) + "', " +
                "'" + escaparComillas(this.imagen) + "', " +
                "'" + escaparComillas(this.eslogan) + "', " +
                "'" + escaparComillas(this.ventaTiendaOnline) + "');";

        return campos + "(" + valores;
    }

    /**
     * String.valueOf maps null to the text null, so a missing field is stored as 'null'; single
     * quotes are doubled, e.g. Nokia's becomes 'Nokia''s'.
     */
    private static String escaparComillas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
