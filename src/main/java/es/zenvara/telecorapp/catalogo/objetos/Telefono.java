/*
 * Pairs an image path with a text; only this package can set both, since the public constructor
 * leaves them null.
 */
package es.zenvara.telecorapp.catalogo.objetos;

public class Telefono {

    private String rutaImagen;
    private String texto;

    public Telefono() {}

    Telefono(String imagen, String texto) {
        this.rutaImagen = imagen;
        this.texto = texto;
    }

    public String getImagen() {
        return rutaImagen;
    }

    public String getTexto() {
        return texto;
    }

}
