/*
 * Models a sale modality read from JSON keys i and t and produces an insert into Modalidades, with
 * both values escaped and quoted.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

/*
 * Clase POJO de modalidad
 */
public class Modalidad {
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

    public String getTitulo() {
        return titulo;
    }

    /**
     * A null field becomes the quoted text 'null', and a title such as it's is written as 'it''s'.
     */
    public String sqlInsertarModalidad(){
        String campos = "insert into Modalidades (Identificador, Titulo) values ";
        String valores = "'" + escaparComillas(this.identificador) + "', " +
                "'" + escaparComillas(this.titulo) + "');";

        return campos + "(" + valores;
    }

    private static String escaparComillas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
