/*
 * Models a tariff that Gson reads from keys i, io, t and ti, and turns it into an insert into
 * Tarifas with each of the four values escaped and quoted. id is not written by the insert.
 */
package es.zenvara.telecorapp.catalogo.objetos;

import com.google.gson.annotations.SerializedName;

public class Tarifa {
    private Integer id = null;
    @SerializedName("i")
    private String identificador;
    @SerializedName("io")
    private String idOperador;
    @SerializedName("t")
    private String tipo;
    @SerializedName("ti")
    private String titulo;

    public Integer getId() {
        return id;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getIdOperador() {
        return idOperador;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    /**
     * The values follow the column order. For example, identificador T1, idOperador 3, tipo A and
     * titulo Plan's give values ('T1', '3', 'A', 'Plan''s');, and a null field is written as
     * 'null'.
     */
    public String sqlInsertarTarifa(){
        String campos = "insert into Tarifas (Identificador, IdOperador, Tipo, Titulo) values ";
        String valores = "'" + escaparComillas(this.identificador) + "', " +
                "'" + escaparComillas(this.idOperador) + "', " +
                "'" + escaparComillas(this.tipo) + "', " +
                "'" + escaparComillas(this.titulo) + "');";

        return campos + "(" + valores;
    }

    private static String escaparComillas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }
}
