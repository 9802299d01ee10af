/*
 * Plain data holder for one store: a label plus boxed coordinates that stay null until set.
 * Unboxing them before the setters run throws a NullPointerException.
 */
package es.zenvara.telecorapp.widget;

/**
 * Tienda tal como la muestra el widget de la tienda cercana: su texto y sus coordenadas.
 */
public class TiendaWidget {

    private String texto;
    private Double latitud;
    private Double longitud;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public Double getLatitud() {
        return latitud;
    }

    public void setLatitud(Double latitud) {
        this.latitud = latitud;
    }

    public Double getLongitud() {
        return longitud;
    }

    public void setLongitud(Double longitud) {
        this.longitud = longitud;
    }
}
