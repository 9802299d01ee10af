/*
 * Customer type filled by Gson from keys i and t; sqlInsertarTiposCliente writes identificador and
 * tituloTipoCliente, in that order, to the Identificador and Titulo columns of TiposCliente,
 * leaving id out.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

public class TiposCliente {

    private Integer id;
    @SerializedName("i")
    private String identificador;
    @SerializedName("t")
    private String tituloTipoCliente;

    public Integer getId() {
        return id;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getTituloTipoCliente() {
        return tituloTipoCliente;
    }

    // Duplica las comillas simples para que el valor no rompa el literal SQL
    private static String escaparSql(String valor) {
        // String.valueOf turns a null field into the text null, which is then inserted as 'null'.
        return String.valueOf(valor).replace("'", "''");
    }

    public String sqlInsertarTiposCliente() {
        return "insert into TiposCliente (Identificador, Titulo) values ('" + escaparSql(identificador) + "', '" +
                escaparSql(tituloTipoCliente) + "');";
    }

}
