/*
 * Models a product family read by Gson from short JSON keys and turns it into one SQL insert for
 * the Familias table. sqlInsertarFamilia passes each of the four string fields through
 * escaparComillas before quoting it.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

/*
 * Clase POJO de familia
 */
public class Familia {
    private Integer id = null;
    @SerializedName("i")
    private String identificador;
    @SerializedName("t")
    private String titulo;
    @SerializedName("im")
    private String imagen;
    @SerializedName("a")
    private String esAccesorio;

    public Integer getId() {
        return id;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getImagen() {
        return imagen;
    }

    public String getEsAccesorio() {
        return esAccesorio;
    }

    /**
     * The closing parenthesis and semicolon come inside valores. For example, identificador A1 and
     * titulo O'Neil give values ('A1', 'O''Neil', ...);.
     */
    public String sqlInsertarFamilia(){
        String campos = "insert into Familias (Identificador, Titulo, Imagen, esAccesorio) values ";
        String valores = "'" + escaparComillas(this.identificador) + "', " +
                "'" + escaparComillas(this.titulo) + "', " +
                "'" + escaparComillas(this.imagen) + "', " +
                "'" + escaparComillas(this.esAccesorio) + "');";

        return campos + "(" + valores;
    }

    /**
     * String.valueOf turns a null field into the text null, which is then stored quoted as 'null';
     * every single quote is doubled.
     */
    private static String escaparComillas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
