/*
 * Discount type filled by Gson from keys i and d; sqlInsertarTipoDescuento writes identificador
 * and titulo, quoted and in that order, into TiposDescuento, leaving id out.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

public class TipoDescuento {

    private Integer id;
    @SerializedName("i")
    private String identificador;
    @SerializedName("d")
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

    // Duplica las comillas simples para que el valor no rompa el literal SQL
    private static String escaparSql(String valor) {
        // A null field becomes the text null, so it is inserted as the quoted string 'null'.
        return String.valueOf(valor).replace("'", "''");
    }

    public String sqlInsertarTipoDescuento() {
        return "insert into TiposDescuento (Identificador, Titulo) values ('" + escaparSql(identificador) + "', '" +
                escaparSql(titulo) + "');";
    }

}
