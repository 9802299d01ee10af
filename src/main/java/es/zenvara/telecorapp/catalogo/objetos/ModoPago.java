/*
 * Models a payment mode read by Gson and renders it as an insert into ModosPago. escaparComillas
 * doubles single quotes so each value fits inside its quoted literal.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

/*
 * Clase POJO de tipo modoPago
 */
public class ModoPago {
    private Integer id = null;
    @SerializedName("i")
    private String identificador;
    /**
     * The title comes from JSON key m, not t as in the sibling catalogue classes.
     */
    @SerializedName("m")
    private String titulo;

    public Integer getId() {
        return id;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getTitulo() {
        return titulo;
    }

    public String sqlInsertarModoPago(){
        String campos = "insert into ModosPago (Identificador, Titulo) values ";
        String valores = "'" + escaparComillas(this.identificador) + "', " +
                "'" + escaparComillas(this.titulo) + "');";

        return campos + "(" + valores;
    }

    private static String escaparComillas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
