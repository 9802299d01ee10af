package es.zenvara.telecorapp.comunes;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.zenvara.telecorapp.widget.TiendaWidget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utilidades {

    /**
     * Funcion que convierte una cadena con el formato
     * yyyy-MM-dd HH:mm:ss.SSS en una fecha
     * @param fecha
     * @return
     */
    public static Date fechaFormato(String fecha) {
        // Returns null both for null input and for text that does not fit the pattern.
        Date fechaDate = null;

        if(fecha != null){
            // Convertimos la fecha que sea String a Date con el formato yyyy-MM-dd HH:mm:ss.SSS
            SimpleDateFormat formatoDelTexto = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",new Locale("es"));
            try{
                fechaDate = formatoDelTexto.parse(fecha);
            }catch (ParseException ex){
                Log.i(Utilidades.class.getSimpleName(), "l>Fallo convirtiendo la fecha, el parseador no funciona: " + ex.getMessage());
            }
        }
        return fechaDate;
    }

    /**
     * Muestra un toast con la duración larga
     * @param context: contexto de la aplicación
     * @param message: mensaje del toast
     */
    public static void mostrarToastLargo(Context context,Integer message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Muestra un toast con la duración corta
     * @param context: contexto de la aplicación
     * @param message: mensaje del toast
     */
    public static void mostrarToastCorto(Context context,String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Metodo que parsea un json a una clase pasada por parametros
     * @param infoJson
     * @param classToMapper
     * @param <T>
     * @return
     */
    public static <T> Object mapearJsonToClase(String infoJson, Class<T> classToMapper) {
        Object objetoMapeado = null;
        //Aqui vamos a mapear la respuesta json para mostrar los datos que necesitamos
        try {

            Gson gson = new Gson();
            // Gson returns null for null or empty input, so a null result may mean either no data
            // or a logged error. Callers must cast the returned Object.
            objetoMapeado = gson.fromJson(infoJson, classToMapper);

        } catch (JsonSyntaxException ex) {
            Log.e(Utilidades.class.getSimpleName(), "l>Error en la syntaxis del json: " + ex.getMessage() );
        } catch (Exception ex) {
            Log.e(Utilidades.class.getSimpleName(), "l>Error parseando el json a la clase " + classToMapper.getName() + ": " + ex.getMessage() );
        }

        return objetoMapeado;
    }

    /**
     * Metodo que parsea una clase por parametros a un json
     * @param objectToMapper
     * @param classToMapper
     * @param <T>
     * @return
     */
    public static <T> String mapearObjetoToJson(Object objectToMapper, Class<T> classToMapper) {
        String newJsonObjecto = null;
        try {
            //Aqui vamos a mapear la respuesta json para mostrar los datos que necesitamos
            Gson gson = new Gson();
            newJsonObjecto = gson.toJson(objectToMapper, classToMapper);
        } catch (Exception ex) {
            Log.e(Utilidades.class.getSimpleName(), "l>Error parseando el objeto " + objectToMapper.getClass().getSimpleName() + "de la clase " + classToMapper.getName() + " a json: " + ex.getMessage() );
        }
        return newJsonObjecto;
    }


    /**
     * Duplicamos todas las comillas simples del json
     * @param json
     * @return json corregido
     */
    public static String limpiarJsonComilla(String json){
        // Not idempotent: applying it twice turns "O'Neil" into "O''''Neil".
        return json.replace("'", "''");
    }


    /**
     * Incluimos dos posibles errores, por si el json viene sin datos,
     * tambien lo miramos.
     * @param json
     * @return
     */
    public static Integer jsonErrorZenvaraVT(Context context,String json){
        // Starts from the "sinFallos" code. An empty or null body is checked first, so it reports
        // "falloMapeoJson" even though it cannot contain the error marker.
        Integer errorConsulta = Configuracion.getInstanciaConfiguracion(context).getPropiedadNumero("sinFallos");

        if(json == null || json.equalsIgnoreCase("")){
            errorConsulta = Configuracion.getInstanciaConfiguracion(context).getPropiedadNumero("falloMapeoJson");
        }else{
            if(json.contains(Configuracion.getInstanciaConfiguracion(context).getPropiedad("cadenaFalloZenvaraVT"))){
                errorConsulta = Configuracion.getInstanciaConfiguracion(context).getPropiedadNumero("falloZenvaraVT");
            }
        }
        return errorConsulta;
    }

    /**
     * Consultamos el Imei del dispositivo.
     * Se devuelve siempre un Imei fijo.
     * @param context
     * @return
     */
    public static String consultarImei(Context context){
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tManager.getDeviceId();
        String deviceId = "353919026622161";
        Log.i(Utilidades.class.getSimpleName(), "l>Imei: " + deviceId);
        return(deviceId);
    }

    /**
     * Metodo que consulta la fecha actual y la devuelve con el formato de String
     *
     * @return
     */
    public static String fechaActual() {
        Calendar calendario = Calendar.getInstance();
        // Uses the same pattern as fechaFormato, so its output can be parsed back by it. The time
        // is in the device's default time zone.
        SimpleDateFormat formatFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", new Locale("es", "ES"));
        String fechaActual = formatFecha.format(calendario.getTime());
        return fechaActual;
    }

    /**
     * A value that cannot be parsed, including null, yields 9999 instead of an exception. A caller
     * cannot tell that apart from a real 9999.
     */
    public static Integer convertirStringInteger(String numeroString){
        Integer total = 9999;
        try {
            total = Integer.parseInt(numeroString);
        } catch(NumberFormatException nfe) {
        }
        return total;
    }

    /**
     * Returns 0.0 on unparseable text, so the result can go straight into a sum.
     * convertirStringDouble returns null instead.
     */
    public static Double convertirStringDoubleSumar(String numeroString){
        Double total = 0.0;
        try {
            total = Double.parseDouble(numeroString);
        } catch(NumberFormatException nfe) {
            Log.e(Utilidades.class.getSimpleName(), "l>Se ha producido un error convirtiendo una cadena: " + numeroString
                    + ", en un número para sumar: " + nfe.getMessage());
        }
        return total;
    }

    public static Double convertirStringDouble(String numeroString){
        Double total = null;
        try {
            total = Double.parseDouble(numeroString);
        } catch(NumberFormatException nfe) {
            Log.e(Utilidades.class.getSimpleName(), "l>Se ha producido un error convirtiendo una cadena: " + numeroString
                    + ", en un número para sumar: " + nfe.getMessage());
        }
        return total;
    }

    /**
     * Metodo que nos devuelve si una cadena es un tipo de dato numerico o no
     *
     * @param str
     * @return
     */
    public static boolean esDatoNumerico(String str) {
        boolean resultado = false;

        // Double.parseDouble also accepts forms such as " 12 ", "1e3", "NaN", "Infinity" and "5d",
        // so all of these count as numeric.
        try {
            Double.parseDouble(str);
            resultado = true;
        } catch (NumberFormatException e) {
            resultado = false;
        }
        return resultado;
    }

    /**
     * Validates a 19-digit card number against two check digits, at positions 15 and 18. Null,
     * empty, wrong-length or non-digit input returns false.
     */
    public static Boolean validarTarjetaECI(String numeroTarjeta){
        Integer longitudNumeroTarjeta = 19;
        Integer digitoControlUno = 0;
        Integer digitoControlDos = 0;
        Integer[] numeroTarjetaArray = {};
        Boolean respuesta = false;

        if(numeroTarjeta != null && !numeroTarjeta.equalsIgnoreCase("") && numeroTarjeta.length() == longitudNumeroTarjeta){
            numeroTarjetaArray = tarjetaEnArray(numeroTarjeta);

            if( numeroTarjetaArray != null ){
                //Multiplicador primer digito de control
                Integer multiplicaPrimerDigito[] = {0, 0, 0, 0, 0, 0, 2, 1, 2, 1, 2, 1, 2, 1, 2, 0, 0, 0, 0};

                //Multiplicador segundo digito de control
                Integer multiplicaSegundoDigito[] = {1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 0};

                //Arrays para guardar la tarjeta de credito.
                Integer primerDigito[] = new Integer[longitudNumeroTarjeta];
                Integer segundoDigito[] = new Integer[longitudNumeroTarjeta];

                Integer primerDigitoControlEnTarjeta = 15;
                Integer segundoDigitoControlEnTarjeta = 18;

                //Recorremos el array obteniendo los datos necesarios.
                for (int i = 0; i < longitudNumeroTarjeta; i++) {
                    // The first check digit weights positions 6 to 14 with 2,1,2,… and ignores the
                    // rest, including both check digits.
                    primerDigito[i] =  (numeroTarjetaArray[i] * multiplicaPrimerDigito[i]);
                }

                for (int i = 0; i < longitudNumeroTarjeta; i++) {
                    if(primerDigito[i] > 9){
                        // Weights are at most 2, so a product is at most 18. Here "% 10 + 1"
                        // equals the sum of its two digits, so 12 becomes 3 and 18 becomes 9.
                        primerDigito[i] = ((primerDigito[i] % 10) + 1);
                    }
                }

                for (int i = 0; i < longitudNumeroTarjeta; i++) {
                    // The second check digit weights positions 0 to 17 with 1,2,1,2,…. It includes
                    // position 15, so it also covers the first check digit. Only position 18
                    // carries weight 0.
                    segundoDigito[i] =  (numeroTarjetaArray[i] * multiplicaSegundoDigito[i]);
                }

                for (int i = 0; i < longitudNumeroTarjeta; i++) {
                    if(segundoDigito[i] > 9){
                        segundoDigito[i] = ((segundoDigito[i] % 10) + 1);
                    }
                }

                for (int i = 0; i < longitudNumeroTarjeta; i++) {
                    digitoControlUno += primerDigito[i];
                }

                if (( digitoControlUno % 10) == 0) {
                    digitoControlUno = 0;
                } else {
                    // This gives the amount needed to reach the next multiple of ten. A sum of 27
                    // gives 3; a sum of 30 is handled above and gives 0 rather than 10.
                    digitoControlUno = 10 - ( digitoControlUno % 10);
                }

                for (int i = 0; i < longitudNumeroTarjeta; i++) {
                    digitoControlDos += segundoDigito[i];
                }

                if (( digitoControlDos % 10) == 0) {
                    digitoControlDos = 0;
                } else {
                    digitoControlDos = 10 - ( digitoControlDos % 10);
                }

                if (numeroTarjetaArray[primerDigitoControlEnTarjeta].equals(digitoControlUno) && numeroTarjetaArray[segundoDigitoControlEnTarjeta].equals(digitoControlDos)) {
                    respuesta = true;
                } else {
                    respuesta = false;
                }
            }
        }

        return respuesta;
    }

    /**
     * Always allocates 19 slots. Shorter input leaves trailing nulls. Input longer than 19
     * characters throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public static Integer[] tarjetaEnArray(String numeroTarjeta){
        Integer[] numeroTarjetaArray = new Integer[19];
        try{
            for (int i = 0; i < numeroTarjeta.length(); i++) {
                // Any non-digit character, such as a space or '-', makes parseInt throw, and the
                // whole result becomes null.
                numeroTarjetaArray[i] = Integer.parseInt(String.valueOf(numeroTarjeta.charAt(i)));
            }
        } catch (NumberFormatException e) {
            //Vamos a devolver un null si el numero no es un Integer, para que tenga numeros la tarjeta
            numeroTarjetaArray = null;
        }
        return numeroTarjetaArray;
    }

    /**
     * Metodo que nos comprueba la conectividad y si esta todo ok.
     *
     * @param context
     * @return
     */
    public static Boolean comprobarConectividad(Context context) {
        Boolean isConnected = true;

        // Returns true only when an active network exists, is available and is connected.
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connec.getActiveNetworkInfo();

        if (networkInfo == null) {
            isConnected = false;
        } else if (!networkInfo.isAvailable()) {
            isConnected = false;
        } else if (!networkInfo.isConnected()) {
            isConnected = false;
        }
        return isConnected;
    }


    public static String rellenarConCeros(String str, Integer cantidad) {
        StringBuilder sb = new StringBuilder(str);
        // An empty string is returned unchanged rather than padded. Otherwise "42" with 5 becomes
        // "00042", and a string already long enough is returned unchanged.
        if (str.length() == 0) return sb.toString();

        while (sb.length() < cantidad)
            sb.insert(0, '0');
        return sb.toString();
    }


    public static Boolean contieneLetra(String str) {
        // matches() must cover the whole string, hence the ".*" on both sides. Only ASCII letters
        // count, so a string whose only letters are "ñ" or "é" returns false.
        return str.matches(".*[A-Za-z].*");
    }

    /**
     * Performs blocking network I/O. On the main thread Android throws
     * NetworkOnMainThreadException, which the generic catch turns into a null result.
     */
    public static Bitmap descargarImagenUrl(String urlImagen){
        Bitmap bitmapImagen = null;
        HttpURLConnection connection = null;
        Log.i(Utilidades.class.getSimpleName(), "l>Descargar imangen: " + urlImagen );
        try {

            URL url = new URL(urlImagen);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // decodeStream returns null when the response is not a decodable image, so null here
            // does not always mean an I/O error.
            bitmapImagen = BitmapFactory.decodeStream(connection.getInputStream());

        } catch (IOException e) {
            Log.e(Utilidades.class.getSimpleName(), "l>Error descargando imagen url IOException: " + e.getMessage() );
            bitmapImagen = null;
        } catch (Exception e) {
            Log.e(Utilidades.class.getSimpleName(), "l>Error descargando imagen: " + e.getMessage() );
            bitmapImagen = null;
        } finally {
            // Releases the socket and its stream, whether the download worked or not.
            if (connection != null) connection.disconnect();
        }

        return  bitmapImagen;
    }


    /**
     * Downloads the image and stores it as PNG in a private directory chosen by tipoImagen: 1 for
     * products, 2 for banners, anything else for others. It returns the downloaded bitmap even
     * when writing the file failed, and null only when the download failed.
     */
    public static Bitmap guardarImagen(Context context, String urlImagen, String nombreFichero, Integer tipoImagen) {

        //Definimos los valores que vamos a usar
        ContextWrapper cw = new ContextWrapper(context);
        File directory = null;
        File pathCompleto = null;
        Bitmap bitmapImagen = null;
        FileOutputStream fileOutputStream = null;
        //Miramos el tipo de imagen y recuperamos el directorio deseado
        if (tipoImagen == 1) {
            directory = cw.getDir(Configuracion.getInstanciaConfiguracion(context).getPropiedad("directorioImagenesProductos"), Context.MODE_PRIVATE);
        } else if(tipoImagen == 2) {
            directory = cw.getDir(Configuracion.getInstanciaConfiguracion(context).getPropiedad("directorioImagenesBanners"), Context.MODE_PRIVATE);
        }else {
            directory = cw.getDir(Configuracion.getInstanciaConfiguracion(context).getPropiedad("directorioImagenesOtros"), Context.MODE_PRIVATE);
        }

        //Creamos el fichero con el nombre del fichero que venimos
        pathCompleto = new File(directory, nombreFichero);

        bitmapImagen = descargarImagenUrl(urlImagen);

        if (bitmapImagen != null) {
            try {
                fileOutputStream = new FileOutputStream(pathCompleto);

                // PNG is lossless, so the quality value 80 has no effect. An existing file with
                // the same name is overwritten.
                bitmapImagen.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {
                Log.e(Utilidades.class.getSimpleName(), "l>Error guardando imagen producto FileNotFoundException: " + e.getMessage() );
            } catch (IOException e) {
                Log.e(Utilidades.class.getSimpleName(), "l>Error guardando imagen producto IOException: " + e.getMessage() );
            } finally {
                // Closing happens in finally, so the file handle is released even when compress or
                // flush fails.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Log.e(Utilidades.class.getSimpleName(), "l>Error cerrando el fileOutputStream: " + e.getMessage() );
                    }
                }
            }
        } else {
            Log.e(Utilidades.class.getSimpleName(), "l>No se ha podido descargar la imagen por lo que no se ha podido guardar." );
        }
        return bitmapImagen;
    }

    // Vuelve transparentes los pixeles del color indicado
    private static Bitmap eraseBG(Bitmap src, int color) {
        int width = src.getWidth();
        int height = src.getHeight();
        // The copy is mutable and has alpha, so setPixels and transparency work even when src is
        // immutable or opaque.
        Bitmap b = src.copy(Bitmap.Config.ARGB_8888, true);
        b.setHasAlpha(true);
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < width * height; i++) {
            // A matching pixel becomes 0, which is fully transparent. Only exact ARGB matches are
            // replaced.
            if (pixels[i] == color)
                pixels[i] = 0;
        }
        b.setPixels(pixels, 0, width, 0, 0, width, height);
        return b;
    }

    /**
     * The tipo-to-directory mapping must stay identical to guardarImagen, or cached images will
     * not be found.
     */
    public static String recuperarPathImagen(Context context, String nombreImagen, Integer tipo) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = null;
        File pathCompleto = null;

        if (tipo == 1) {
            directory = cw.getDir(Configuracion.getInstanciaConfiguracion(context).getPropiedad("directorioImagenesProductos"), Context.MODE_PRIVATE);
        } else if(tipo == 2) {
            directory = cw.getDir(Configuracion.getInstanciaConfiguracion(context).getPropiedad("directorioImagenesBanners"), Context.MODE_PRIVATE);
        }else {
            directory = cw.getDir(Configuracion.getInstanciaConfiguracion(context).getPropiedad("directorioImagenesOtros"), Context.MODE_PRIVATE);
        }
        pathCompleto = new File(directory, nombreImagen );

        return pathCompleto.getAbsolutePath();
    }


    public static Bitmap cargarImagen(Context context, String urlImagen, Integer tipo){
        Bitmap bitmapImagen = null;

        // The cache key is only the text after the last '/'. For example, "img/a.png" becomes
        // "a.png", so different URLs ending in the same name share one file. A null URL has no
        // file and no download, and gives null.
        String nombreFichero = urlImagen == null ? "" : urlImagen.substring(urlImagen.lastIndexOf("/") + 1);
        // The local copy is tried first, and the network is used only on a miss.
        bitmapImagen = BitmapFactory.decodeFile(Utilidades.recuperarPathImagen(context, nombreFichero, tipo));

        if(bitmapImagen == null && urlImagen != null && !urlImagen.equalsIgnoreCase("")){
            bitmapImagen = guardarImagen(context, urlImagen, nombreFichero, tipo);
        }

        return bitmapImagen;
    }

    /**
     * Metodo que se encarga de borrar todas
     * las imagenes de la chache de la aplicacion
     * @param context
     */
    public static void eliminarImagenesCache(Context context){
        ContextWrapper cw = new ContextWrapper(context);
        File directorioImagenesProductos = null;
        File directorioImagenesBanners = null;

        directorioImagenesProductos = cw.getDir(Configuracion.getInstanciaConfiguracion(context).getPropiedad("directorioImagenesProductos"), Context.MODE_PRIVATE);
        directorioImagenesBanners = cw.getDir(Configuracion.getInstanciaConfiguracion(context).getPropiedad("directorioImagenesBanners"), Context.MODE_PRIVATE);

        eliminarFicherosDirectorio(directorioImagenesProductos);
        eliminarFicherosDirectorio(directorioImagenesBanners);
    }


    /**
     * Metodo que se encarga de borrar todos
     * los ficheros que se encuentran dentro
     * del directorio pasado por parametros.
     * Esto es usado para borrar todos los
     * ficheros de la cache.
     * @param directorio
     */
    public static void eliminarFicherosDirectorio(File directorio){
        if (directorio.isDirectory()) {
            // Not recursive: a subdirectory that still holds files fails to delete and is only
            // logged.
            for (File ficheroDirectorio : directorio.listFiles()) {
                Boolean borrado = ficheroDirectorio.delete();

                if(borrado == false){
                    Log.w(Utilidades.class.getSimpleName(), "l> Ha ocurrido un error borrando una imagen del directorio: " + directorio.getAbsolutePath() + " / " + ficheroDirectorio.getAbsolutePath());
                }
            }
        }else{
            Log.w(Utilidades.class.getSimpleName(), "l> Ha ocurrido un error el directorio pasado no es un directorio real: " + directorio.getAbsolutePath() );
        }
    }

    /**
     * Funcion que sirve para conseguir una tienda en concreto de la ciudad donde
     * te encuentras.
     * La tienda cercana se distancia con un calculo de distancias a esta tienda.
     * @param tiendas
     * @param miLatitud
     * @param miLongitud
     * @return
     */
    public static TiendaWidget conseguirTiendaCercana(ArrayList<TiendaWidget> tiendas, Double miLatitud, Double miLongitud) {
        // Radio de la Tierra
        Double radioTierra = 6371.0;
        // Valor mayor que el máximo posible (distancia entre los puntos más
        // lejanos)
        Double distancia = Double.MAX_VALUE;
        // Position counter that matches each store to its index in the list, used for tiendas.get
        // below.
        Integer indiceTienda = 0;
        // Buscamos la tienda donde más cerca nos encontramos
        /*para calcular la distancia entre dos puntos tenemos que hacer el seno de la distancia entre las longitudes (en radianes) y su coseno. Luego multiplicar cada uno de estos
        resultados por el coseno de las latitudes (también en radianes). La suma de las dos cosas aplicada al arco seno y multiplicada por dos para recuperar el ángulo.
        En esa fórmula tenemos que lon2 y lon1 son las longitudes en radianes de los puntos 2 y 1 y lat2 y lat1 son sus latitudes en radianes. El resultado lo tendremos en km.
        d = 2 * arcoseno(raiz(seno((lat2 - lat1 ) / 2) * seno ((lat2 - lat1) /2) + coseno(lat1) * coseno(lat2) * seno((lon2 - lon1) / 2) * seno((lon2 - lon1) / 2)))*/
        TiendaWidget tiendaCercana = null;
        Integer indiceTiendaCercana = -1;
        //Las latitudes (lat1, lat1) y longitudes (lon1, lon2) están en radianes.
        //Toma en cuenta que, multiplicando los grados por Pi/180, se obtiene su equivalente en radianes.
        //Para pasar de radianes a grados, multiplicamos los radianes por 180/Pi
        for(TiendaWidget edicionTienda : tiendas){
            //Latitud y longitud tienda examen
            Double latitudTiendaExamen = edicionTienda.getLatitud();
            Double longitudTiendaExamen = edicionTienda.getLongitud();
            Double dLat = Math.toRadians(latitudTiendaExamen - miLatitud);
            Double dLng = Math.toRadians(longitudTiendaExamen - miLongitud);

            // Haversine formula: pasoDos is the central angle in radians, so multiplying by the
            // radius in km gives the distance in km. For example, one degree of latitude is about
            // 6371 * π / 180 ≈ 111.19 km.
            Double pasoUno = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(miLatitud)) * Math.cos(Math.toRadians(latitudTiendaExamen)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            Double pasoDos = 2 * Math.asin(Math.sqrt(pasoUno));

            Double distanciaMinima = radioTierra * pasoDos;

            //Distancia es menor que la anterior diferencia o la tienda exacta
            if (distanciaMinima < distancia) {
                distancia = distanciaMinima;
                indiceTiendaCercana = indiceTienda;
            }

            //Vamos sumando al if superior
            indiceTienda++;
        }

        // Stays -1 only for an empty list, in which case null is returned.
        if(indiceTiendaCercana >= 0){
            tiendaCercana = tiendas.get(indiceTiendaCercana);
        }

        return tiendaCercana;
    }
}
