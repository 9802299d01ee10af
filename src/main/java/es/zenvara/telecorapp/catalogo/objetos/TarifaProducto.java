/*
 * Holds one product rate as read from JSON with Gson and turns it into a SQL insert for the
 * TarifasProducto table. Gson fills each field from the short key in its annotation, so the JSON
 * key, not the field name, has to match. Every value, prices and flags included, is kept as a
 * String. sqlInsertarTarifaProducto writes every field except id, each wrapped in quotes after
 * escaparSql doubles its single quotes.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

public class TarifaProducto {

    private Integer id;
    /**
     * Read from key ipb but written to the IdProducto column, not to a column named after this
     * field.
     */
    @SerializedName("ipb")
    private String idProductoBase;
    @SerializedName("i")
    private String identificador;
    @SerializedName("io")
    private String idOperador;
    @SerializedName("iot")
    private String idOperadorTarifa;
    /**
     * Kept as text like every other value; the insert only quotes it, so no number parsing or
     * formatting happens in this class.
     */
    @SerializedName("p")
    private String precioProducto;
    @SerializedName("m")
    private String monedaProducto;
    @SerializedName("t")
    private String tipoImpuesto;
    @SerializedName("f")
    private String financiacion;
    @SerializedName("td")
    private String tipoDescuento;
    /**
     * Written to the Descuento column, while tipoDescuento goes to the TipoDescuento column.
     */
    @SerializedName("d")
    private String descuentoProducto;
    @SerializedName("tp")
    private String tarifaPlana;
    /**
     * Written to the ImagenTarifa column, and titulo below to TituloTarifa.
     */
    @SerializedName("im")
    private String imagen;
    @SerializedName("c")
    private String conIva;
    @SerializedName("ti")
    private String titulo;
    @SerializedName("pe")
    private String permanencia;
    @SerializedName("ca")
    private String canjePuntos;
    @SerializedName("pu")
    private String puntos;
    @SerializedName("po")
    private String portabilidad;
    @SerializedName("mo")
    private String modoPago;
    @SerializedName("idm")
    private String idModalidad;
    @SerializedName("idt")
    private String idTipoCliente;
    @SerializedName("g")
    private String gastoMinimo;
    @SerializedName("de")
    private String descripcion;

    public Integer getId() {
        return id;
    }

    public String getIdProductoBase() {
        return idProductoBase;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getIdOperador() {
        return idOperador;
    }

    public String getIdOperadorTarifa() {
        return idOperadorTarifa;
    }

    public String getPrecioProducto() {
        return precioProducto;
    }

    public String getMonedaProducto() {
        return monedaProducto;
    }

    public String getTipoImpuesto() {
        return tipoImpuesto;
    }

    public String getFinanciacion() {
        return financiacion;
    }

    public String getTipoDescuento() {
        return tipoDescuento;
    }

    public String getDescuentoProducto() {
        return descuentoProducto;
    }

    public String getTarifaPlana() {
        return tarifaPlana;
    }

    public String getImagen() {
        return imagen;
    }

    public String getConIva() {
        return conIva;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getPermanencia() {
        return permanencia;
    }

    public String getCanjePuntos() {
        return canjePuntos;
    }

    public String getPuntos() {
        return puntos;
    }

    public String getPortabilidad() {
        return portabilidad;
    }

    public String getModoPago() {
        return modoPago;
    }

    public String getIdModalidad() {
        return idModalidad;
    }

    public String getIdTipoCliente() {
        return idTipoCliente;
    }

    public String getGastoMinimo() {
        return gastoMinimo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    /**
     * id can be set here, yet sqlInsertarTarifaProducto leaves it out.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdProductoBase(String idProductoBase) {
        this.idProductoBase = idProductoBase;
    }

    /**
     * The parameter is named idTarifaProducto but it sets identificador, the first value in the
     * insert, under column Identificador.
     */
    public void setIdentificador(String idTarifaProducto) {
        this.identificador = idTarifaProducto;
    }

    public void setIdOperador(String idOperador) {
        this.idOperador = idOperador;
    }

    public void setIdOperadorTarifa(String idOperadorTarifa) {
        this.idOperadorTarifa = idOperadorTarifa;
    }

    public void setPrecioProducto(String precioProducto) {
        this.precioProducto = precioProducto;
    }

    public void setMonedaProducto(String monedaProducto) {
        this.monedaProducto = monedaProducto;
    }

    public void setTipoImpuesto(String tipoImpuesto) {
        this.tipoImpuesto = tipoImpuesto;
    }

    public void setFinanciacion(String financiacion) {
        this.financiacion = financiacion;
    }

    public void setTipoDescuento(String tipoDescuento) {
        this.tipoDescuento = tipoDescuento;
    }

    public void setDescuentoProducto(String descuentoProducto) {
        this.descuentoProducto = descuentoProducto;
    }

    public void setTarifaPlana(String tarifaPlana) {
        this.tarifaPlana = tarifaPlana;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public void setConIva(String conIva) {
        this.conIva = conIva;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setPermanencia(String permanencia) {
        this.permanencia = permanencia;
    }

    public void setCanjePuntos(String canjePuntos) {
        this.canjePuntos = canjePuntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }

    public void setPortabilidad(String portabilidad) {
        this.portabilidad = portabilidad;
    }

    public void setModoPago(String modoPago) {
        this.modoPago = modoPago;
    }

    public void setIdModalidad(String idModalidad) {
        this.idModalidad = idModalidad;
    }

    public void setIdTipoCliente(String idTipoCliente) {
        this.idTipoCliente = idTipoCliente;
    }

    public void setGastoMinimo(String gastoMinimo) {
        this.gastoMinimo = gastoMinimo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    // Duplica las comillas simples para que el valor no rompa el literal SQL
    private static String escaparSql(String valor) {
        // String.valueOf turns a null field into the text null, so an unset value is inserted as
        // the quoted string 'null', not as SQL NULL. Example: a titulo of Plan d'Or becomes Plan
        // d''Or, which inside the quotes reads back as Plan d'Or.
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Builds one statement with 23 columns and 23 values matched by position: the nth column name
     * takes the nth escaped field. Adding or moving a field means editing both lists at the same
     * spot, or values land in the wrong columns. Each value is wrapped in single quotes, so all of
     * them reach the database as text literals, and the statement ends with a semicolon.
     */
    public String sqlInsertarTarifaProducto() {
        return "insert into TarifasProducto (Identificador, IdProducto, IdOperador, IdOperadorTarifa, Precio, " +
            "Moneda, TipoImpuesto, Financiacion, TipoDescuento, Descuento, TarifaPlana, ImagenTarifa, ConIva, " +
            "TituloTarifa, Permanencia, CanjePuntos, Puntos, Portabilidad, ModoPago, IdModalidad, IdTipoCliente, " +
            "GastoMinimo, Descripcion) values ('" + escaparSql(identificador) + "', '" + escaparSql(idProductoBase) +
            "', '" + escaparSql(idOperador) + "', '" + escaparSql(idOperadorTarifa) + "', '" +
            escaparSql(precioProducto) + "', '" + escaparSql(monedaProducto) + "', '" + escaparSql(tipoImpuesto) +
            "', '" + escaparSql(financiacion) + "', '" + escaparSql(tipoDescuento) + "', '" +
            escaparSql(descuentoProducto) + "', '" + escaparSql(tarifaPlana) + "', '" + escaparSql(imagen) +
            "', '" + escaparSql(conIva) + "', '" + escaparSql(titulo) + "', '" + escaparSql(permanencia) +
            "', '" + escaparSql(canjePuntos) + "', '" + escaparSql(puntos) + "', '" + escaparSql(portabilidad) +
            "', '" + escaparSql(modoPago) + "', '" + escaparSql(idModalidad) + "', '" +
            escaparSql(idTipoCliente) + "', '" + escaparSql(gastoMinimo) + "', '" + escaparSql(descripcion) + "');";
    }

}
