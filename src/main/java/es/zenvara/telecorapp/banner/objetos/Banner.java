/*
 * Turns one banner's identifier and path into an insert statement for the Banners table. Single
 * quotes are doubled so each value stays one SQL literal.
 */
package es.zenvara.telecorapp.banner.objetos;

/*
 * Clase POJO de banner: un elemento de "jsonBanners", con las columnas de la tabla Banners.
 */
public class Banner {
    private String identificador;
    private String ruta;

    public String sqlInsertarBanner(){
        String campos = "insert into Banners (Identificador, Ruta) values ";
        String valores = "'" + escaparComillas(this.identificador) + "', " +
                "'" + escaparComillas(this.ruta) + "');";

        // Example: identificador 7 and ruta a'b give insert into Banners (Identificador, Ruta)
        // values ('7', 'a''b');
        return campos + "(" + valores;
    }

    private static String escaparComillas(String valor) {
        // String.valueOf turns a null field into the four-letter text null, so the statement
        // stores that text and never SQL NULL.
        return String.valueOf(valor).replace("'", "''");
    }
}
