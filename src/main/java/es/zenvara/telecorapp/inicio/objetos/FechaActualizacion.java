/*
 * Holds one update record: a JSON type name and its date string, filled by Gson from the "json"
 * and "fecha" keys. It also builds the SQL text that inserts or deletes the matching row in the
 * Actualizaciones table. Values are quoted with escaparSql before they are placed into those
 * statements.
 */
package es.zenvara.telecorapp.inicio.objetos;

import com.google.gson.annotations.SerializedName;

import es.zenvara.telecorapp.comunes.Utilidades;

import java.util.Date;

public class FechaActualizacion {

    private Integer id;
    @SerializedName("json")
    private String tipoJson;
    @SerializedName("fecha")
    private String fecha;

    public FechaActualizacion() {
    }

    public FechaActualizacion(Integer id, String tipoJson, String fecha) {
        this.id = id;
        this.tipoJson = tipoJson;
        this.fecha = fecha;
    }

    /**
     * Leaves id null. The two SQL builders never use the id.
     */
    public FechaActualizacion(String tipoJson, String fecha) {
        this.tipoJson = tipoJson;
        this.fecha = fecha;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTipoJson() {
        return tipoJson;
    }

    public void setTipoJson(String tipoJson) {
        this.tipoJson = tipoJson;
    }

    public String getFecha() {
        return fecha;
    }

    public Date getFechaFormato() {
        return Utilidades.fechaFormato(fecha);
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    //para BBDD SQLite
    public String sqlInsertarFechaActualizacion() {
        // Only TipoJson and Fecha are written. The id field is not part of the statement.
        return "insert into Actualizaciones (TipoJson, Fecha) " +
                "values ('" +
                escaparSql(this.tipoJson) + "', '" +
                escaparSql(this.fecha) + "');";
    }

    public String sqlBorrarFechaActualizacion() {
        // Matches on both type and date, so a row is deleted only when both values are equal to
        // this object's.
        return "delete from Actualizaciones " +
                "where TipoJson='" + escaparSql(tipoJson) +
                "' and Fecha='" + escaparSql(fecha) + "';";
    }

    // duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String escaparSql(String valor) {
        // Doubling each quote keeps the value inside its literal, so a'b becomes a''b. A null
        // comes back as null, which string concatenation turns into the text null inside the
        // quotes.
        return valor == null ? null : valor.replace("'", "''");
    }

}
