/*
 * Sends one HTTP GET to the URL given at construction and returns the response body as a String,
 * or null when the status is not 200 or anything throws. Each call to lanzarPeticionHttpString
 * builds its own Apache HttpClient, with http on port 80 and https on port 443, and falls back to
 * a default client if that setup throws. Failures are logged as warnings rather than thrown, so
 * callers see only the null.
 */
package es.zenvara.telecorapp.comunes;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class PeticionHttp {

    //////////////////////////////
    /////  Atributos
    //////////////////////////////
    private String urlPeticion;
    /**
     * Used for both the connection and the socket timeout, which Apache HttpClient reads as
     * milliseconds, so 5000 means five seconds.
     */
    private Integer timeOut;
    //////////////////////////////
    /////  Métodos
    //////////////////////////////
    public PeticionHttp(String urlPeticion, Integer timeOut) {
        this.urlPeticion = urlPeticion;
        this.timeOut = timeOut;
    }

    public String lanzarPeticionHttpString() {
        /**Configuración para grabar el flujo obtenido del servidor en el formato ISO-8859-15*/
        HttpClient clienteHttp;
        try {
            //Creamos el cliente con el SSLSocketFactory por defecto para las conexiones https
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            // The response body is not decoded with this setting; the conversion below names its
            // own charset.
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            clienteHttp = new DefaultHttpClient(ccm, params);
        } catch(Exception e) {
            // Fallback client with the library's default schemes and parameters, so the request
            // still runs if the custom setup throws.
            clienteHttp = new DefaultHttpClient();
        }

        // Stays null on every path except a 200 response.
        String respuestaString = null;

        try {
            //Preparamos la ruta con la URI
            HttpGet httpGet = new HttpGet(new URI(urlPeticion));
            // Set on the request itself, so these timeouts apply to this GET whatever the client's
            // own parameters say.
            httpGet.getParams().setParameter("http.connection.timeout", timeOut);
            httpGet.getParams().setParameter("http.socket.timeout", timeOut);

            //Lanzamos la peticion GET
            HttpResponse respuesta = clienteHttp.execute(httpGet);
            StatusLine estadoLinea = respuesta.getStatusLine();
            // Only exactly 200 counts: a 204, or a redirect the client did not follow, also yields
            // null.
            if(estadoLinea.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream streamSalida = new ByteArrayOutputStream();
                respuesta.getEntity().writeTo(streamSalida);
                streamSalida.close();
                // ISO-8859-15 maps every byte to one char, so this decoding never fails, but a
                // multi-byte UTF-8 character comes back as several chars.
                respuestaString = streamSalida.toString("ISO-8859-15");
            } else {
                Log.w(getClass().getSimpleName(),
                        "l>El httpStatus no es OK (200), fallo de conexión");
                //Cerramos la conexión
                respuesta.getEntity().getContent().close();
            }
        } catch(ClientProtocolException cpe) {
            // ClientProtocolException is a subclass of IOException, so its catch has to stay
            // before the IOException one or the code will not compile.
            Log.w(getClass().getSimpleName(),
                    "l>Error con el protocolo de cliente: " + cpe.getMessage());
        } catch(IOException ioe) {
            Log.w(getClass().getSimpleName(),
                    "l>Error IO: " + ioe.getMessage());
        } catch (URISyntaxException urise) {
            Log.w(getClass().getSimpleName(),
                    "l>Error en la URI: " + urise.getMessage());
        } catch(Exception e) {
            // Any other exception, such as an invalid argument, is only logged, and the result
            // stays null.
            Log.w(getClass().getSimpleName(),
                    "l>Error general: " + e.getMessage());
        }
        // A new client is built for each request, so its connections are released here.
        clienteHttp.getConnectionManager().shutdown();

        return respuestaString;
    }

}
