/*
 * Models one product property that Gson reads from short JSON keys and
 * sqlInsertarPropiedadProducto writes to the PropiedadesProducto table.
 * Producto.getListaPropiedadesVisibles filters these objects through getVisible, and getValor
 * adapts the stored value for display.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/*
 * Clase POJO para propiedades de producto
 */
public class PropiedadesProducto {
    private Integer id=null;
    @SerializedName("ipb")
    private String idProducto;
    @SerializedName("i")
    private String identificador;
    @SerializedName("t")
    private String nombre;
    @SerializedName("b")
    private String bloque;
    @SerializedName("g")
    private String grupo;
    @SerializedName("td")
    private String tipoDato;
    @SerializedName("ip")
    private String idPropiedadPadre;
    @SerializedName("m")
    private String mostrarTitulo;
    @SerializedName("tn")
    private String nombreNo;
    @SerializedName("v")
    private String valor;
    @SerializedName("vi")
    private String visible;

    public PropiedadesProducto() {
    }

    public Integer getId() {
        return id;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getNombre() {
        return nombre;
    }

    public String getBloque() {
        return bloque;
    }

    public String getGrupo() {
        return grupo;
    }

    public String getTipoDato() {
        return tipoDato;
    }

    public String getIdPropiedadPadre() {
        return idPropiedadPadre;
    }

    public String getMostrarTitulo() {
        return mostrarTitulo;
    }

    public String getNombreNo() {
        return nombreNo;
    }

    /**
     * Turns a value of s or S into the word Si and returns anything else unchanged, e.g. 128 stays
     * 128; valor must not be null. The insert writes the raw field, so the table keeps S, not Si.
     */
    public String getValor() {
        return valor.toLowerCase(Locale.getDefault()).equals("s") ? "Si" : valor;
    }

    /**
     * Returned raw; Producto compares it with s, ignoring case, to decide visibility.
     */
    public String getVisible() {
        return visible;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setBloque(String bloque) {
        this.bloque = bloque;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public void setTipoDato(String tipoDato) {
        this.tipoDato = tipoDato;
    }

    public void setIdPropiedadPadre(String idPropiedadPadre) {
        this.idPropiedadPadre = idPropiedadPadre;
    }

    public void setMostrarTitulo(String mostrarTitulo) {
        this.mostrarTitulo = mostrarTitulo;
    }

    public void setNombreNo(String nombreNo) {
        this.nombreNo = nombreNo;
    }

    /**
     * Stores the raw value; the conversion to Si happens only when it is read through getValor.
     */
    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    /**
     * Writes eleven columns in the listed order, each value escaped and single-quoted, with
     * valores supplying the closing parenthesis and semicolon. For example, identificador P1 and
     * valor S give values ('P1', ..., 'S', ...);.
     */
    public String sqlInsertarPropiedadProducto(){
        String campos = "insert into PropiedadesProducto (Identificador, IdProducto, Nombre, Bloque, Grupo, TipoDato, IdPropiedadPadre, MostrarTitulo, NombreNo, Valor, Visible) values ";
        String valores = "'" + escaparComillas(this.identificador) + "', " +
                "'" + escaparComillas(this.idProducto) + "', " +
                "'" + escaparComillas(this.nombre) + "', " +
                "'" + escaparComillas(this.bloque) + "', " +
                "'" + escaparComillas(this.grupo) + "', " +
                "'" + escaparComillas(this.tipoDato) + "', " +
                "'" + escaparComillas(this.idPropiedadPadre) + "', " +
                "'" + escaparComillas(this.mostrarTitulo) + "', " +
                "'" + escaparComillas(this.nombreNo) + "', " +
                "'" + escaparComillas(this.valor) + "', " +
                "'" + escaparComillas(this.visible) + "');";

        return campos + "(" + valores;
    }

    /**
     * A null field becomes the quoted text 'null', and a quote inside a value, as in 12' screen,
     * becomes 12'' screen.
     */
    private static String escaparComillas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
