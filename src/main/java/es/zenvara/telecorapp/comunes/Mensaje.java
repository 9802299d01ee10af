package es.zenvara.telecorapp.comunes;

/**
 * Subject, text and route of a message. The no-argument constructor leaves all three null until
 * the setters fill them.
 */
public class Mensaje {

    private String asunto;
    private String texto;
    private String ruta;

    public Mensaje() {}

    /**
     * Constructor principal de la clase Mensaje que carga los elementos de un mensaje.
     * @param asunto Asunto del mensaje
     * @param texto Texto del mensaje
     * @param ruta Ruta del mensaje
     */
    public Mensaje(String asunto, String texto, String ruta) {
        this.asunto = asunto;
        this.texto = texto;
        this.ruta = ruta;
    }

    public String getAsunto() {
        return asunto;
    }

    public String getTexto() {
        return texto;
    }

    public String getRuta() {
        return ruta;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }

}
