/*
 * Models an operator read from JSON keys i and t and builds its insert into Operadores. Single
 * quotes in each value are doubled before the value is wrapped in quotes.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

/*
 * Clase POJO de operador
 */
public class Operador {
    private Integer id = null;
    @SerializedName("i")
    private String identificador;
    @SerializedName("t")
    private String titulo;

    public Integer getId() {
        return id;
    }

    public String getIdentificador() {
        return identificador;
    }

    /**
     * Returns the same titulo field that the insert writes to the Titulo column.
     */
    public String getTituloOperador() {
        return titulo;
    }

    public String sqlInsertarOperador(){
        String campos = "insert into Operadores (Identificador, Titulo) values ";
        String valores = "'" + escaparComillas(this.identificador) + "', " +
                "'" + escaparComillas(this.titulo) + "');";

        return campos + "(" + valores;
    }

    private static String escaparComillas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
