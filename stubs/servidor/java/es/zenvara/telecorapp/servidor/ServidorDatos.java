/*
 * Stand-in (stubs/) for the retailer's web service, which can't be had here: a static HTTP server
 * on this machine that serves the files under stubs/servidor/datos as they are (the JSON documents,
 * in ISO-8859-15 as PeticionHttp reads them, and the images they name). It listens on the port of
 * rutaRaiz in the app's configuracion.properties.
 */
package es.zenvara.telecorapp.servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Properties;

public class ServidorDatos {

    private static final File CONFIGURACION = new File("src/main/assets/configuracion.properties");
    private static final File DATOS = new File("stubs/servidor/datos");

    private final HttpServer servidor;

    public ServidorDatos() throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puertoConfigurado()), 0);
        final String raiz = DATOS.getCanonicalPath() + File.separator;
        servidor.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange intercambio) throws IOException {
                File fichero = new File(DATOS, intercambio.getRequestURI().getPath()).getCanonicalFile();
                if (fichero.isFile() && fichero.getPath().startsWith(raiz)) {
                    byte[] cuerpo = Files.readAllBytes(fichero.toPath());
                    String tipo = fichero.getName().endsWith(".png") ? "image/png" : "application/json; charset=ISO-8859-15";
                    intercambio.getResponseHeaders().set("Content-Type", tipo);
                    intercambio.sendResponseHeaders(200, cuerpo.length);
                    try (OutputStream salida = intercambio.getResponseBody()) {
                        salida.write(cuerpo);
                    }
                } else {
                    intercambio.sendResponseHeaders(404, -1);
                    intercambio.close();
                }
            }
        });
        servidor.start();
    }

    public void parar() {
        servidor.stop(0);
    }

    private static int puertoConfigurado() throws IOException {
        Properties propiedades = new Properties();
        try (InputStream entrada = new FileInputStream(CONFIGURACION)) {
            propiedades.load(entrada);
        }
        return URI.create(propiedades.getProperty("rutaRaiz")).getPort();
    }
}
