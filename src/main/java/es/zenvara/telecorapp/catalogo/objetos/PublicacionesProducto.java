package es.zenvara.telecorapp.catalogo.objetos;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import es.zenvara.telecorapp.sqlite.OperarBBDD;

/*
 * Clase POJO de publicaciones de producto
 *
 * Cada publicacion obtiene de BBDD la imagen y el color identificativos de su operador.
 */
public class PublicacionesProducto {
    @SerializedName("ipb")
    private String idProducto;
    @SerializedName("i")
    private String idOperador;
    @SerializedName("p")
    private String precio;
    @SerializedName("f")
    private String financiacion;
    @SerializedName("tp")
    private String textoPrecio;
    @SerializedName("tf")
    private String textoFinanciacion;
    @SerializedName("e")
    private String eani;
    /**
     * imagen and color have no key of their own and are not inserted. They are looked up from the
     * operator on first use and then kept on this object.
     */
    private Integer imagen = null;
    private Integer color=null;

    public String getIdProducto() {
        return idProducto;
    }

    public String getIdOperador() {
        return idOperador;
    }

    public String getPrecio() {
        return precio;
    }

    public String getFinanciacion() {
        return financiacion;
    }

    public String getTextoPrecio() {
        return textoPrecio;
    }

    public String getTextoFinanciacion() {
        return textoFinanciacion;
    }

    public String getEani() {
        return eani;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }

    public void setIdOperador(String idOperador) {
        this.idOperador = idOperador;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public void setFinanciacion(String financiacion) {
        this.financiacion = financiacion;
    }

    public void setTextoPrecio(String textoPrecio) {
        this.textoPrecio = textoPrecio;
    }

    public void setTextoFinanciacion(String textoFinanciacion) {
        this.textoFinanciacion = textoFinanciacion;
    }

    public void setEani(String eani) {
        this.eani = eani;
    }

    public Integer getImagen(Context contexto) {
        // The lookup runs only while imagen is null. A null result is retried on every call, and a
        // non-null result is reused.
        if (this.imagen == null){
            this.imagen = OperarBBDD.recuperarImagenOperadorIdOperador(contexto, idOperador);
        }
        return this.imagen;
    }

    public Integer getColor(Context contexto) {
        if (this.color == null){
           // Same caching as getImagen: a null colour is looked up again on the next call.
           this.color = OperarBBDD.recuperarColorOperadorIdOperador(contexto, idOperador);
        }
        return this.color;
    }

    /**
     * eani is trimmed before quoting. Unlike the other fields, a null eani throws here instead of
     * being written as 'null'.
     */
    public String sqlInsertarPublicacionesProducto(){
        String campos = "insert into PublicacionesProducto (IdProducto, IdOperador, Precio, Financiacion, TextoPrecio, TextoFinanciacion, Eani) values ";
        String valores = "'" + escaparComillas(this.idProducto) + "', " +
                "'" + escaparComillas(this.idOperador) + "', " +
                "'" + escaparComillas(this.precio) + "', " +
                "'" + escaparComillas(this.financiacion) + "', " +
                "'" + escaparComillas(this.textoPrecio) + "', " +
                "'" + escaparComillas(this.textoFinanciacion) + "', " +
                "'" + escaparComillas(this.eani.trim()) + "');";

        return campos + "(" + valores;
    }

    private static String escaparComillas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Metodo privado para formatear cantidad decimal a 0,00
     * @param precio  String Precio a formatear.
     * @return String Precio formateado.
     */
    private String formatoDecimales(String precio){
        // Comprobar si tiene decimales, y en caso afirmativo, asegurarme que tiene al menos 2 decimales
        String precioFinalAux = precio;
        // Only a price with a dot is changed, and its decimals are padded, never cut. "12.5"
        // becomes "12,50", "12.345" becomes "12,345", "12." becomes "12,0", and "12" is returned
        // as is. A null price throws.
        if (precio.contains(".")){
            String parteEntera = precio.substring(0, precio.indexOf('.'));
            String parteDecimal = precio.substring(precio.indexOf('.')+1, precio.length());
            if (parteDecimal.length()<2)parteDecimal+="0";

            // Se une parte entera y decimal con coma como separador
            precioFinalAux = parteEntera + "," + parteDecimal;
        }
        return precioFinalAux;
    }

    /**
     * Obtener cadena formateada precio.
     * @return String con forma 0,00
     */
    public String precioFormateado(){
        return this.formatoDecimales(this.precio);
    }

    /**
     * Obtener cadena formateada financiacion.
     * @return String con forma 0,00
     */
    public String financiacionFormateado(){
        return this.formatoDecimales(this.financiacion);
    }

    /**
     * Metodo para retornar recurso imagen vacio.
     * @return Id recurso imagen vacia.
     */
    public Integer imagenEtiquetaVacia(Context contexto){
        // getIdentifier returns 0 when no drawable named ope_vacio exists in the package.
        return contexto.getResources().getIdentifier("ope_vacio", "drawable", contexto.getPackageName());
    }
}
