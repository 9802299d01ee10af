/*
 * Static helpers that read and write the app's SQLite database through the ManejadorBBDD handler.
 * Every method that touches the database opens it through the handler, runs its statements or
 * queries, and closes it in a finally block, so no connection is held between calls. Write methods
 * return an Integer code that Configuracion looks up by name ("sinFallos", "falloAccesoBBDD" or
 * "falloEjecutandoSql"). Bulk loads turn store, banner and catalog objects into SQL strings, using
 * each object's own sqlInsertar method, and run them in one transaction; the limpiar methods empty
 * those areas with delete statements. Read methods build Tienda, Producto and related objects from
 * the cursor by column position, and give back null (or "" for operator titles) when the database
 * cannot be opened or a query throws.
 */
package es.zenvara.telecorapp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.banner.objetos.Banner;
import es.zenvara.telecorapp.catalogo.objetos.Catalogo;
import es.zenvara.telecorapp.catalogo.objetos.Familia;
import es.zenvara.telecorapp.catalogo.objetos.Modalidad;
import es.zenvara.telecorapp.catalogo.objetos.ModoPago;
import es.zenvara.telecorapp.catalogo.objetos.Operador;
import es.zenvara.telecorapp.catalogo.objetos.Producto;
import es.zenvara.telecorapp.catalogo.objetos.PropiedadesProducto;
import es.zenvara.telecorapp.catalogo.objetos.PublicacionesProducto;
import es.zenvara.telecorapp.catalogo.objetos.Tarifa;
import es.zenvara.telecorapp.catalogo.objetos.TarifaProducto;
import es.zenvara.telecorapp.catalogo.objetos.TipoDescuento;
import es.zenvara.telecorapp.catalogo.objetos.TiposCliente;
import es.zenvara.telecorapp.comunes.Configuracion;
import es.zenvara.telecorapp.comunes.Utilidades;
import es.zenvara.telecorapp.tiendas.objetos.Tienda;
import es.zenvara.telecorapp.widget.TiendaWidget;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds only static methods and no fields, so it keeps no state between calls; the only shared
 * state is whatever ManejadorBBDD keeps for the open database.
 */
public class OperarBBDD {

    //###################################  METODOS GENERALES DE BBDD ###################################

    /*
    * Metodo que recibe una lista de sql para actualizar la base de datos en una transaccion. Devuelve el codigo
    * de error configurado o el de "sinFallos" si ha ido bien*/
    public static Integer ejecutarListaSentencias(Context contexto,ArrayList<String> listaQuerys){

        // Starts as the success code, so an empty list returns "sinFallos" without opening the
        // database and without running anything; only the log line marks that case.
        Integer error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("sinFallos");
        // An empty list skips the open, the transaction and the close entirely.
        if(listaQuerys.size()>0) {
            SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
            try {
                if (baseDatos != null) {
                    // All statements run inside one transaction, so they take effect together or
                    // not at all.
                    baseDatos.beginTransaction();

                    // Statements run in list order. Each one is plain SQL text run with execSQL,
                    // so it must be a complete statement that returns no rows.
                    for (String query : listaQuerys) {
                        baseDatos.execSQL(query);
                    }

                    // This line is reached only if every execSQL above returned normally. If the
                    // second of three statements throws, control jumps to the catch, this mark is
                    // never set, and endTransaction in finally rolls back the first statement too;
                    // the caller then gets "falloEjecutandoSql".
                    baseDatos.setTransactionSuccessful();
                    error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("sinFallos");

                } else {
                    error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("falloAccesoBBDD");
                    Log.e(OperarBBDD.class.getSimpleName(), "l>No se ha podido conectar con la BBDD para poder ejecutar la lista de querys.");
                }
            } catch (Exception ex) {
                // Any exception from opening the transaction or running a statement ends up here,
                // and it is reported as a single code; the exception class and message go only to
                // the log.
                error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("falloEjecutandoSql");
                Log.e(OperarBBDD.class.getSimpleName(), "l>Otra excepcion ejecuntado querys: " + ex.getClass().getName() + ", "
                        + ex.getClass().getSimpleName() + ", " + ex.getMessage());
            } finally {
                // endTransaction commits if the transaction was marked successful and rolls it
                // back otherwise. It must come before the close on the next line.
                if (baseDatos != null) {
                    baseDatos.endTransaction();
                }
                // The handler's close runs on every path, including when the open gave null, so
                // the next call in this class opens the database again.
                ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
            }
        } else {
            Log.e(OperarBBDD.class.getSimpleName(), "l>No existen elementos en la lista por lo que no se ha realizado ninguna operación en bbdd.");
        }

        return error;
    }

    /*
    * Metodo que recibe una sentencia sql para actualizar la base de datos. Devuelve el codigo de error
    * configurado o el de "sinFallos" si ha ido bien*/
    public static Integer ejecutarSQLenBBDD(Context contexto, String sql){

        // Runs one statement with no explicit transaction, so SQLite applies it on its own. The
        // code stays "sinFallos" unless the open gives null or execSQL throws.
        Integer error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("sinFallos");
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {
                // execSQL runs the text as is with no bind arguments, so the callers in this class
                // pass fixed strings such as the table deletes.
                baseDatos.execSQL(sql);
                error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("sinFallos");

            } else{
                error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("falloAccesoBBDD");
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para poder ejecutar la sentencia sql: "+sql);
            }

        }catch (Exception ex){
            error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("falloEjecutandoSql");
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la sql de insercion: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return error;
    }

    /*Metodo que devuelve las filas que hay en una tabla*/
    public static Integer contarFilasEnTabla(Context contexto, String tabla){

        // Stays null when the database cannot be opened or the query throws, so null means "could
        // not count", which callers must tell apart from a real count of 0.
        Integer numeroFilas = null;
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {
               // The table name is joined into the SQL text and not bound, so it must be a plain
               // table name chosen by the code.
               String sql = "select * from "+tabla;
                Cursor cursor = baseDatos.rawQuery(sql, null);
                // getCount gives the number of rows the select returned. For example, 12 stored
                // rows give 12 and an empty table gives 0.
                numeroFilas = cursor.getCount();
                cursor.close();
            } else{
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para poder recuperar el numero de filas de la tabla: "+tabla);
            }

        }catch (Exception ex){
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la sql de insercion: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return numeroFilas;
    }

    /*Metodo que devuelve las filas para la query que se pase*/
    public static Integer contarFilasResultadoQuery(Context contexto, String query){

        // Same contract as contarFilasEnTabla: a count on success, and null when the database is
        // unavailable or the query fails.
        Integer numeroFilas = null;
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {
                // The query runs with a null argument array, so it must be complete SQL with no ?
                // placeholders. The string built by construirQueryConsultaConteoProductosFamilias
                // is of that form.
                Cursor cursor = baseDatos.rawQuery(query, null);
                numeroFilas = cursor.getCount();
                cursor.close();
            } else{
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para poder recuperar el numero de filas de la consulta.");
            }

        }catch (Exception ex){
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la sql para contar las filas resultantes: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return numeroFilas;
    }

    //####################################################################################################



    //##################################  METODO PARA PREPARAR LAS BBDD #################################

    public static Integer insertarTiendasBBDD(Context contexto, ArrayList<Tienda> listaTiendas){

        // One insert per store, in list order, all committed in a single transaction by
        // ejecutarListaSentencias. An empty list reports "sinFallos" and touches nothing.
        ArrayList<String> querysInsertarTiendas = new ArrayList<>();

        for (Tienda tienda : listaTiendas) {
            querysInsertarTiendas.add(tienda.sqlInsertarTienda());
        }

        return OperarBBDD.ejecutarListaSentencias(contexto,querysInsertarTiendas);

    }

    /**
     * Same pattern as the store load: one insert string per banner from sqlInsertarBanner,
     * committed together or rolled back together.
     */
    public static Integer insertarBannersBBDD(Context contexto, ArrayList<Banner> listaBanners){

        ArrayList<String> querysInsertarBanners = new ArrayList<>();

        for (Banner banner : listaBanners) {
            querysInsertarBanners.add(banner.sqlInsertarBanner());
        }

        return OperarBBDD.ejecutarListaSentencias(contexto,querysInsertarBanners);

    }

    /**
     * Collects every catalog insert into one list, so the whole catalog is written in a single
     * transaction; if any one statement fails, none of the catalog rows are kept and the failure
     * code is returned.
     */
    public static Integer insertarCatalogoBBDD(Context contexto, Catalogo catalogo){

        ArrayList<String> querysInsertarCatalogo = new ArrayList<>();

        // The lookup lists are added first, in the order payment modes, discount types, tariffs,
        // operators, families, modalities and client types, and the products come after them. The
        // statements run in that order.
        for(ModoPago modoPago : catalogo.getListaModosPago()){
            querysInsertarCatalogo.add(modoPago.sqlInsertarModoPago());
        }

        for(TipoDescuento tipoDescuento : catalogo.getListaTiposDescuento()){
            querysInsertarCatalogo.add(tipoDescuento.sqlInsertarTipoDescuento());
        }

        for(Tarifa tarifa : catalogo.getListaTarifas()){
            querysInsertarCatalogo.add(tarifa.sqlInsertarTarifa());
        }

        for(Operador operador : catalogo.getListaOperadores()){
            querysInsertarCatalogo.add(operador.sqlInsertarOperador());
        }

        for(Familia familia : catalogo.getListaFamilias()){
            querysInsertarCatalogo.add(familia.sqlInsertarFamilia());
        }

        for(Modalidad modalidad : catalogo.getListaModalidades()){
            querysInsertarCatalogo.add(modalidad.sqlInsertarModalidad());
        }

        for(TiposCliente tipoCliente : catalogo.getListaTiposCliente()){
            querysInsertarCatalogo.add(tipoCliente.sqlInsertarTiposCliente());
        }

        // Each product's insert is followed directly by the inserts of its own tariffs, properties
        // and publications, before the next product begins.
        for(Producto producto : catalogo.getListaProductos()){
            querysInsertarCatalogo.add(producto.sqlInsertarProducto());

            for(TarifaProducto tarifaProducto : producto.getListaTarifas()){
                querysInsertarCatalogo.add(tarifaProducto.sqlInsertarTarifaProducto());
            }

            for(PropiedadesProducto propiedadProducto : producto.getListaPropiedades()){
                querysInsertarCatalogo.add(propiedadProducto.sqlInsertarPropiedadProducto());
            }

            for(PublicacionesProducto publicacionProducto : producto.getListaPublicaciones()){
                querysInsertarCatalogo.add(publicacionProducto.sqlInsertarPublicacionesProducto());
            }
        }
        return OperarBBDD.ejecutarListaSentencias(contexto,querysInsertarCatalogo);
    }

    //Metodo para conseguir la lista de las direcciones de todos los banners
    public static ArrayList<String> conseguirListaRutasBanners(Context contexto){

        // Gives an empty list when the Banners table has no rows, and null when the database
        // cannot be opened or the query throws.
        ArrayList<String> listaRutasBanners = new ArrayList<>();
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {
                String[] campos = {"Ruta"};
                // Paths come back in ascending _id order, so their order follows the row ids and
                // not the order of any earlier list.
                String order = "_id asc";
                Cursor c = baseDatos.query("Banners", campos, null, null, null, null, order);

                // moveToFirst is false on an empty result, which skips the do-while loop. Without
                // this check the loop would read from a cursor with no row.
                if(c.moveToFirst()){
                    do{
                        listaRutasBanners.add(c.getString(0));

                    }while(c.moveToNext());
                }
                c.close();
            } else{
                listaRutasBanners = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar las rutas de los banners.");
            }

        }catch (Exception ex){
            listaRutasBanners = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la ruta de los banners: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaRutasBanners;
    }

    /**
     * Deletes the rows of eleven catalog tables in one transaction. The table definitions stay,
     * and if any delete fails the earlier deletes are rolled back too.
     */
    public static Integer limpiarTablasCatalogo(Context contexto){

        ArrayList<String> listaLimpiezaCatalogo = new ArrayList<>();

        listaLimpiezaCatalogo.add("delete from ModosPago;");
        listaLimpiezaCatalogo.add("delete from TiposDescuento;");
        listaLimpiezaCatalogo.add("delete from Tarifas;");
        listaLimpiezaCatalogo.add("delete from Operadores;");
        listaLimpiezaCatalogo.add("delete from Familias;");
        listaLimpiezaCatalogo.add("delete from Modalidades;");
        listaLimpiezaCatalogo.add("delete from TiposCliente;");
        listaLimpiezaCatalogo.add("delete from Productos;");
        listaLimpiezaCatalogo.add("delete from TarifasProducto;");
        listaLimpiezaCatalogo.add("delete from PropiedadesProducto;");
        listaLimpiezaCatalogo.add("delete from PublicacionesProducto;");

        return OperarBBDD.ejecutarListaSentencias(contexto,listaLimpiezaCatalogo);
    }

    /**
     * A single delete run without a transaction. The result is the code from ejecutarSQLenBBDD.
     */
    public static Integer limpiarTablaTiendas(Context contexto){

        return OperarBBDD.ejecutarSQLenBBDD(contexto, "delete from Tiendas;");
    }

    /**
     * A single delete of all banner rows. The same return codes as limpiarTablaTiendas apply.
     */
    public static Integer limpiarTablaBanners(Context contexto){

        return OperarBBDD.ejecutarSQLenBBDD(contexto, "delete from Banners;");
    }

    //#################################################################################################

    //Metodo para recuperar una tienda de la base de datos
    //################################## METODOS DE VISUALIZACION DE CATÁLOGO ##########################
    public static Tienda recuperarTienda(Context contexto, String idTienda){

        // Stays null when no store has this identifier, when the database cannot be opened, or
        // when the query throws; callers cannot tell these cases apart by the result.
        Tienda tienda = null;
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();

        try {
            if(baseDatos != null) {

                // Columns are read by position, so this order must match the argument order of the
                // 16-argument Tienda constructor below. Inserting a column in the middle shifts
                // every later index.
                String[] campos = {"Identificador","Nombre","Via",
                        "Domicilio","Numero","Escalera",
                        "Piso","Puerta","CodigoPostal",
                        "Localidad","Provincia","Telefono","Fax",
                        "Horario","Latitud","Longitud"};
                // The identifier is passed as a bound argument for the ? in the condition and is
                // not joined into the SQL.
                String[] where = {idTienda};
                String condiciones = "Identificador=?";

                // Limit "1" means at most one row is read, even if several rows share the
                // identifier.
                Cursor c = baseDatos.query("Tiendas", campos, condiciones, where, null, null, null, "1");

                if(c.moveToFirst()){

                    tienda = new Tienda(c.getString(0),c.getString(1),c.getString(2),c.getString(3),
                            c.getString(4),c.getString(5),c.getString(6),c.getString(7),c.getString(8),
                            c.getString(9),c.getString(10),c.getString(11),c.getString(12),c.getString(13),
                            c.getString(14),c.getString(15));
                }
                c.close();
            } else{
                tienda = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar la tienda.");
            }

        }catch (Exception ex){
            tienda = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la tienda con el id: "+
                    idTienda+". "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return tienda;
    }

    //Metodo para recuperar un producto completo(todos los datos)
    public static Producto recuperarProductoIdentificadorCompleto(Context contexto, String identificadorProducto){
        // Makes four separate reads, each of which opens and closes the database: the base product
        // first, then its tariffs, properties and publications.
        Producto productoCompleto = recuperarProductoIdentificador(contexto,identificadorProducto);
        // No row for the identifier, or a failed read: null, as recuperarProductoIdentificador.
        if (productoCompleto == null) return null;
        // Each child list comes from its own read and can be null if that read fails, even when
        // the base product was found. An empty list means the product has no rows in that table.
        productoCompleto.setListaTarifas(recuperarTarifasProductoIdentificador(contexto,identificadorProducto));
        productoCompleto.setListaPropiedades(recuperarPropiedadesProductoIdentificador(contexto,identificadorProducto));
        productoCompleto.setListaPublicaciones(recuperarPublicacionesProductoIdentificador(contexto,identificadorProducto));
        return productoCompleto;
    }

    //Metodo para recuperar los datos principales del producto(nombre, imagen, etc...)
    public static Producto recuperarProductoIdentificador(Context contexto, String productoIdentificador){

        // Null when no product matches, when the database cannot be opened, or when the query
        // throws. Only the eight base columns are read here; the child lists are left as the
        // constructor sets them.
        Producto producto = null;
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();

        try {
            if(baseDatos != null) {

                // This order must match the eight-argument Producto constructor, which reads the
                // columns by index 0 to 7.
                String[] campos = {"Identificador","Nombre","Categoria",
                        "Fabricante","Descripcion","Imagen",
                        "Eslogan","TiendaVentaOnline"};

                String[] where = {productoIdentificador};
                String condiciones = "Identificador=?";

                Cursor c = baseDatos.query("Productos", campos, condiciones, where, null, null, null, "1");

                if(c.moveToFirst()){

                    producto = new Producto(c.getString(0),c.getString(1),c.getString(2),c.getString(3),
                            c.getString(4),c.getString(5),c.getString(6),c.getString(7));
                }
                c.close();
            } else{
                producto = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar el producto con el identificador: "+productoIdentificador+".");
            }

        }catch (Exception ex){
            producto = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener el producto con el identificador: "+
                    productoIdentificador+". "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return producto;
    }

    //Metodo para recuperar la lista de tarifas  de un producto
    public static ArrayList<TarifaProducto> recuperarTarifasProductoIdentificador(Context contexto, String productoIdentificador){

        // Gives an empty list when the product has no tariffs, and null when the database cannot
        // be opened or the query fails.
        ArrayList<TarifaProducto> listaTarifasProducto = new ArrayList<>();

        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();

        try {
            if(baseDatos != null) {

                // Twenty-three columns are read by index 0 to 22 in the loop below. Some setters
                // differ from the column names: Precio goes to setPrecioProducto, ImagenTarifa to
                // setImagen and TituloTarifa to setTitulo. A new column should be added at the end
                // with the next index.
                String[] campos = {"IdProducto","Identificador",
                        "IdOperador","IdOperadorTarifa",
                        "Precio",
                        "Moneda","TipoImpuesto",
                        "Financiacion","TipoDescuento",
                        "Descuento","TarifaPlana",
                        "ImagenTarifa","ConIva",
                        "TituloTarifa","Permanencia","CanjePuntos",
                        "Puntos","Portabilidad","ModoPago",
                        "IdModalidad","IdTipoCliente",
                        "GastoMinimo","Descripcion"};

                String[] where = {productoIdentificador};
                // Filters on IdProducto, which holds the base product's Identificador. Every
                // value, including prices and flags, is read as a string.
                String condiciones = "IdProducto=?";

                // No order clause is given, so tariffs come back in whatever order SQLite returns
                // them.
                Cursor c = baseDatos.query("TarifasProducto", campos, condiciones, where, null, null, null);
                if(c.moveToFirst()){
                    do {
                        TarifaProducto aux = new TarifaProducto();
                        aux.setIdProductoBase(c.getString(0));
                        aux.setIdentificador(c.getString(1));
                        aux.setIdOperador(c.getString(2));
                        aux.setIdOperadorTarifa(c.getString(3));
                        aux.setPrecioProducto(c.getString(4));
                        aux.setMonedaProducto(c.getString(5));
                        aux.setTipoImpuesto(c.getString(6));
                        aux.setFinanciacion(c.getString(7));
                        aux.setTipoDescuento(c.getString(8));
                        aux.setDescuentoProducto(c.getString(9));
                        aux.setTarifaPlana(c.getString(10));
                        aux.setImagen(c.getString(11));
                        aux.setConIva(c.getString(12));
                        aux.setTitulo(c.getString(13));
                        aux.setPermanencia(c.getString(14));
                        aux.setCanjePuntos(c.getString(15));
                        aux.setPuntos(c.getString(16));
                        aux.setPortabilidad(c.getString(17));
                        aux.setModoPago(c.getString(18));
                        aux.setIdModalidad(c.getString(19));
                        aux.setIdTipoCliente(c.getString(20));
                        aux.setGastoMinimo(c.getString(21));
                        aux.setDescripcion(c.getString(22));

                        listaTarifasProducto.add(aux);
                    }while(c.moveToNext());
                }
                c.close();

            } else{
                listaTarifasProducto = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar la list de tarifas del producto con el identificador: "+productoIdentificador+".");
            }

        }catch (Exception ex){
            listaTarifasProducto = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la lista de tarifas del producto con el identificador: "+
                    productoIdentificador+". "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaTarifasProducto;
    }

    //Metodo para recuperar la lista de propiedades de un producto
    public static ArrayList<PropiedadesProducto> recuperarPropiedadesProductoIdentificador(Context contexto, String productoIdentificador){

        // Gives an empty list when the product has no properties, and null when the database is
        // unavailable or the query throws.
        ArrayList<PropiedadesProducto> listaPropiedadesProducto = new ArrayList<>();

        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();

        try {
            if(baseDatos != null) {

                // Eleven columns are read by index 0 to 10 in the loop. The parent-property column
                // is copied as text, and no tree is built from it here.
                String[] campos = {"IdProducto",
                        "Identificador",
                        "Nombre",
                        "Bloque",
                        "Grupo",
                        "TipoDato",
                        "IdPropiedadPadre",
                        "MostrarTitulo",
                        "NombreNo",
                        "Valor",
                        "Visible"};


                String[] where = {productoIdentificador};
                String condiciones = "IdProducto=?";

                Cursor c = baseDatos.query("PropiedadesProducto", campos, condiciones, where, null, null, null);
                if(c.moveToFirst()){
                    do {
                        PropiedadesProducto aux = new PropiedadesProducto();
                        aux.setIdProducto(c.getString(0));
                        aux.setIdentificador(c.getString(1));
                        aux.setNombre(c.getString(2));
                        aux.setBloque(c.getString(3));
                        aux.setGrupo(c.getString(4));
                        aux.setTipoDato(c.getString(5));
                        aux.setIdPropiedadPadre(c.getString(6));
                        aux.setMostrarTitulo(c.getString(7));
                        aux.setNombreNo(c.getString(8));
                        aux.setValor(c.getString(9));
                        aux.setVisible(c.getString(10));

                        listaPropiedadesProducto.add(aux);
                    }while(c.moveToNext());
                }
                c.close();

            } else{
                listaPropiedadesProducto = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar la lista de propiedades del producto con el identificador: "+productoIdentificador+".");
            }

        }catch (Exception ex){
            listaPropiedadesProducto = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la lista de propiedades del producto con el identificador: "+
                    productoIdentificador+". "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaPropiedadesProducto;
    }

    //Metodo para recuperar la lista de publicaciones de un producto
    public static ArrayList<PublicacionesProducto> recuperarPublicacionesProductoIdentificador(Context contexto, String productoIdentificador){

        // Gives an empty list when the product has no publications, and null when the database is
        // unavailable or the query throws.
        ArrayList<PublicacionesProducto> listaPublicacionesProducto = new ArrayList<>();
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();

        try {
            if(baseDatos != null) {

                // Seven columns with no row identifier of their own. Each publication is tied to
                // the product through IdProducto and to an operator through IdOperador.
                String[] campos = {"IdProducto",
                        "IdOperador",
                        "Precio",
                        "Financiacion",
                        "TextoPrecio",
                        "TextoFinanciacion",
                        "Eani"};

                String[] where = {productoIdentificador};
                String condiciones = "IdProducto=?";

                Cursor c = baseDatos.query("PublicacionesProducto", campos, condiciones, where, null, null, null);
                if(c.moveToFirst()){
                    do {
                        PublicacionesProducto aux = new PublicacionesProducto();
                        aux.setIdProducto(c.getString(0));
                        aux.setIdOperador(c.getString(1));
                        aux.setPrecio(c.getString(2));
                        aux.setFinanciacion(c.getString(3));
                        aux.setTextoPrecio(c.getString(4));
                        aux.setTextoFinanciacion(c.getString(5));
                        aux.setEani(c.getString(6));

                        listaPublicacionesProducto.add(aux);
                    }while(c.moveToNext());
                }
                c.close();

            } else{
                listaPublicacionesProducto = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar la lista de publicaciones del producto con el identificador: "+productoIdentificador+".");
            }

        }catch (Exception ex){
            listaPublicacionesProducto = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la lista de publicaciones del producto con el identificador: "+
                    productoIdentificador+". "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaPublicacionesProducto;
    }

    //Metodo que devuelve la lista de las tiendas
    public static ArrayList<Tienda> recuperarListaTiendas(Context contexto){

        // Loads every store with all sixteen columns, in the same order as recuperarTienda, for
        // the same constructor. Gives an empty list for no rows and null on failure.
        ArrayList<Tienda> listaTiendas = new ArrayList<>();

        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {

                String[] campos = {"Identificador","Nombre","Via",
                        "Domicilio","Numero","Escalera",
                        "Piso","Puerta","CodigoPostal",
                        "Localidad","Provincia","Telefono","Fax",
                        "Horario","Latitud","Longitud"};

                // Has no condition and no order clause, so it returns all rows in SQLite's order.
                Cursor c = baseDatos.query("Tiendas", campos, null, null, null, null, null);

                if(c.moveToFirst()){
                    do{
                        Tienda aux = new Tienda(c.getString(0),c.getString(1),c.getString(2),c.getString(3),
                                c.getString(4),c.getString(5),c.getString(6),c.getString(7),c.getString(8),
                                c.getString(9),c.getString(10),c.getString(11),c.getString(12),c.getString(13),
                                c.getString(14),c.getString(15));
                        listaTiendas.add(aux);

                    }while(c.moveToNext());
                }
                c.close();
            } else{
                listaTiendas = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar las tiendas de base de datos.");
            }

        }catch (Exception ex){
            listaTiendas = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la lista de tiendas: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaTiendas;
    }

    //Metodo que devuelve la lista de las tiendas para mostrarlas en el widget
    public static ArrayList<TiendaWidget> recuperarListaTiendasWidget(Context contexto){

        // Builds one display entry per store that has usable coordinates. Gives an empty list when
        // there are none, and null when the database is unavailable or the outer query fails.
        ArrayList<TiendaWidget> listaTiendasWidget = new ArrayList<>();

        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {

                String[] campos = {"Nombre","Via",
                        "Domicilio","Numero",
                        "CodigoPostal","Localidad","Telefono",
                        "Latitud","Longitud"};

                Cursor c = baseDatos.query("Tiendas", campos, null, null, null, null, null);

                if(c.moveToFirst()){
                    do{
                        TiendaWidget aux = new TiendaWidget();
                        // Three lines of text: the name; the street type, address, number, postal
                        // code and locality joined by spaces; and the phone number. A null column
                        // appears as the text "null" because of string concatenation.
                        aux.setTexto(c.getString(0)+"\n"+c.getString(1)+" "+c.getString(2)+" "+c.getString(3)+" "+c.getString(4)+" "+c.getString(5)+"\n"+c.getString(6));
                        // Latitude and longitude are stored as text. A store whose value is null
                        // or non-numeric is left out; the others stay in the list.
                        try {
                            aux.setLatitud(Double.parseDouble(c.getString(7)));
                            aux.setLongitud(Double.parseDouble(c.getString(8)));
                            // The add comes after both parses, so a store whose latitude parses
                            // but whose longitude does not is never added half-filled.
                            listaTiendasWidget.add(aux);
                        } catch (RuntimeException sinCoordenadas) {
                            // This store cannot be placed, so it is left out.
                        }

                    }while(c.moveToNext());
                }
                c.close();
            } else{
                listaTiendasWidget = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar las tiendas de base de datos.");
            }

        }catch (Exception ex){
            listaTiendasWidget = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la lista de tiendas: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaTiendasWidget;
    }

    /*Metodo que recibe un eani y devuelve el id del producto base al que pertenece*/
    public static String conseguirIdProductoBaseEani(Context contexto, String eani){

        // Starts as "", so no matching publication gives "", while a failed open or query gives
        // null. Callers must check for both.
        String idProductoBase = "";
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();

        try {
            if(baseDatos != null) {
                String[] campos = {"IdProducto"};
                String[] where = {eani};
                String condiciones = "Eani=?";

                // Limit "1" takes the first row SQLite returns when several publications share the
                // same eani.
                Cursor c = baseDatos.query("PublicacionesProducto", campos, condiciones, where, null, null, null, "1");

                if(c.moveToFirst()){

                    idProductoBase = c.getString(0);
                }
                c.close();
            } else{
                idProductoBase = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar el idProductoBase de ese eani.");
            }

        }catch (Exception ex){
            idProductoBase = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener el idProducto base del eani: "+
                    eani+": "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return idProductoBase;
    }

    //Metodo para recuperar los resumenes de los productos de una busqueda
    /*resetear productos para mostrarlos en el listView al hacer una busqueda. Solo selecciona los campos principales*/
    public static ArrayList<Producto> resetearProductosTodos(Context contexto, String[] where, String comparativa, String orderBy){

        // The caller supplies the where clause with ? placeholders (comparativa), its arguments
        // (where) and the order (orderBy); a null clause selects all products.
        // consultaComparativaAccesorios builds a clause of this form, with one ? per family given
        // by conseguirListaFamiliasAccesorios.
        ArrayList<Producto> listaProductos = new ArrayList<>();
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {
                String[] campos = {"Identificador", "Nombre", "Imagen"};
                Cursor c = baseDatos.query("Productos", campos, comparativa, where, null, null, orderBy);

                if(c.moveToFirst()){
                    do{
                        // Uses the three-argument Producto constructor, so only identifier, name
                        // and image are filled; a list is enough for this, and the full data comes
                        // from recuperarProductoIdentificadorCompleto.
                        listaProductos.add(new Producto(c.getString(0), c.getString(1), c.getString(2)));
                    }while(c.moveToNext());
                }
                c.close();
            } else{
                listaProductos = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar los productos y resetearlos.");
            }

        }catch (Exception ex){
            listaProductos = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener los productos y resetearloss: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaProductos;
    }

    //Metodo para recuperar el titulo de un operador indicando su id
    public static String recuperarTituloOperadorIdOperador(Context contexto, String idOperador){

        // A missing operator and a failed read both give "", so the colour and image lookups fall
        // through to their default branches.
        String tituloOperador = "";
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();

        try {
            if(baseDatos != null) {
                String[] campos = {"Titulo"};
                String[] where = {idOperador};
                String condiciones = "Identificador=?";

                // Matches on the operator's Identificador and reads at most one row.
                Cursor c = baseDatos.query("Operadores", campos, condiciones, where, null, null, null, "1");

                if(c.moveToFirst()){

                    tituloOperador = c.getString(0);
                }
                c.close();
            } else{
                tituloOperador = "";
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar el titulo del operador.");
            }

        }catch (Exception ex){
            tituloOperador = "";
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener titulo del operador: "+
                    ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return tituloOperador;
    }

    //Metodo para recuperar el recurso de color de un operador indicando su id
    public static Integer recuperarColorOperadorIdOperador(Context contexto, String idOperador){

        // Maps the operator's title, lower-cased with the default locale, to a colour resource id
        // and not to a colour value. A title that is empty or not in the list gives the
        // transparent colour resource.
        Integer color;

        String operador = OperarBBDD.recuperarTituloOperadorIdOperador(contexto,idOperador);
        if(operador.toLowerCase(Locale.getDefault()).equals("libre")){
            color = R.color.catalogo_publicacion_ope_libre;

        }else if(operador.toLowerCase(Locale.getDefault()).equals("movistar")){
            color = R.color.catalogo_publicacion_ope_movistar;

        }else if(operador.toLowerCase(Locale.getDefault()).equals("orange")){
            color = R.color.catalogo_publicacion_ope_orange;

        }else if(operador.toLowerCase(Locale.getDefault()).equals("vodafone")){
            color = R.color.catalogo_publicacion_ope_vodafone;

        }else if(operador.toLowerCase(Locale.getDefault()).equals("yoigo")){
            color = R.color.catalogo_publicacion_ope_yoigo;

        }else if(operador.toLowerCase(Locale.getDefault()).equals("tuenti")){
            color = R.color.catalogo_publicacion_ope_tuenti;

        }else if(operador.toLowerCase(Locale.getDefault()).equals("lebara")){
            color = R.color.catalogo_publicacion_ope_lebara;

        }else if(operador.toLowerCase(Locale.getDefault()).equals("mas movil")){
            color = R.color.catalogo_publicacion_ope_masmovil;

        }else{
            color =  R.color.catalogo_publicacion_ope_transparente;
        }

        return color;
    }

    //Metodo para recuperar el recurso drawable del logo de un operador indicando su id
    public static Integer recuperarImagenOperadorIdOperador(Context contexto, String idOperador){

        // Maps the lower-cased title to a drawable name and resolves it with getIdentifier, which
        // finds resources by name at run time and returns 0 when no drawable has that name. An
        // unknown title goes to "ope_vacio".
        Integer imagen;

        String operador = OperarBBDD.recuperarTituloOperadorIdOperador(contexto,idOperador);
        if(operador.toLowerCase(Locale.getDefault()).equals("libre")){
            imagen = contexto.getResources().getIdentifier("ope_libre", "drawable", contexto.getPackageName());

        }else if(operador.toLowerCase(Locale.getDefault()).equals("movistar")){
            imagen = contexto.getResources().getIdentifier("ope_movistar", "drawable", contexto.getPackageName());

        }else if(operador.toLowerCase(Locale.getDefault()).equals("orange")){
            imagen = contexto.getResources().getIdentifier("ope_orange", "drawable", contexto.getPackageName());

        }else if(operador.toLowerCase(Locale.getDefault()).equals("vodafone")){
            imagen = contexto.getResources().getIdentifier("ope_vodafone", "drawable", contexto.getPackageName());

        }else if(operador.toLowerCase(Locale.getDefault()).equals("yoigo")){
            imagen = contexto.getResources().getIdentifier("ope_yoigo", "drawable", contexto.getPackageName());

        }else if(operador.toLowerCase(Locale.getDefault()).equals("tuenti")){
            imagen = contexto.getResources().getIdentifier("ope_tuenti", "drawable", contexto.getPackageName());

        }else if(operador.toLowerCase(Locale.getDefault()).equals("lebara")){
            imagen = contexto.getResources().getIdentifier("ope_lebara", "drawable", contexto.getPackageName());

        }else if(operador.toLowerCase(Locale.getDefault()).equals("másmóvil")){
            imagen = contexto.getResources().getIdentifier("ope_masmovil", "drawable", contexto.getPackageName());

        }else{
            imagen =  contexto.getResources().getIdentifier("ope_vacio","drawable", contexto.getPackageName());
        }

        return imagen;
    }

    //Metodo que devuelve la lista de todos los productos
    public static ArrayList<Producto> recuperarListaProductos(Context contexto){

        // Reads all eight base columns of every product in SQLite's order. Gives an empty list for
        // an empty table and null on failure.
        ArrayList<Producto> listaProductos = new ArrayList<>();

        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {

                String[] campos = {"Identificador", "Nombre", "Categoria",
                        "Fabricante", "Descripcion", "Imagen",
                        "Eslogan", "TiendaVentaOnline"};

                Cursor c = baseDatos.query("Productos", campos, null, null, null, null, null);

                if(c.moveToFirst()){
                    do{
                        Producto aux = new Producto(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                                c.getString(4), c.getString(5), c.getString(6), c.getString(7));
                        listaProductos.add(aux);

                    }while(c.moveToNext());
                }
                c.close();
            } else{
                listaProductos = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar la lista de productos.");
            }

        }catch (Exception ex){
            listaProductos = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la lista de productos: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaProductos;
    }


    //Metodo para recuperar un productoId al azar
    public static String recuperarIdProductoAleatorio(Context contexto){
        // Loads every product with its base columns only to pick one identifier, which costs a
        // full table read per call.
        ArrayList<Producto> listaProductos = recuperarListaProductos(contexto);
        // "-1" is what the widget stores for no product.
        if (listaProductos == null || listaProductos.isEmpty()) return "-1";
        Integer idInicio = 0;
        Integer idFinal = listaProductos.size() - 1;

        // With idInicio 0, this is floor(random * size), and since Math.random is in [0,1) the
        // result is an index from 0 to size-1. For example, with 4 products and random 0.99,
        // floor(3.96) gives 3, the last index.
        Integer aleatorio = (int) Math.floor(Math.random()*( idFinal - idInicio + 1 ) + idInicio );

        // Returns the chosen product's Identificador. The product list is not kept after this
        // call.
        return listaProductos.get(aleatorio).getIdentificador();

    }

    /**
     * Builds a full query over Productos that ORs one Categoria test per family. For example,
     * families A and B give: select * from Productos where Categoria='A' or Categoria='B'. Each
     * name passes through sqlEscapeString, which wraps it in single quotes and doubles any quote
     * inside it. The result is meant for contarFilasResultadoQuery.
     */
    public static String construirQueryConsultaConteoProductosFamilias(Context contexto, ArrayList<String> listaFamilias){

        String contadorQueryString;
        Integer numeroFamilias = listaFamilias.size();
        StringBuilder contadorQuery = new StringBuilder("select * from Productos where Categoria=");

        for(int i=0; i < numeroFamilias; i++){
            // The last family gets no trailing " or Categoria=", so the string ends on a quoted
            // value.
            if(i==numeroFamilias-1) {
                contadorQuery.append(DatabaseUtils.sqlEscapeString(listaFamilias.get(i)));
            }else{
                contadorQuery.append(DatabaseUtils.sqlEscapeString(listaFamilias.get(i))+" or Categoria=");
            }
        }

        // With no families the builder still holds "...where Categoria=", which is not a complete
        // condition, so null is returned in its place.
        if(numeroFamilias == 0){
            contadorQueryString = null;
        }else{
            contadorQueryString = contadorQuery.toString();
        }
        return contadorQueryString;
    }

    //Metodo que devuelve la lista de las familas que son accesorios
    public static ArrayList<String> conseguirListaFamiliasAccesorios(Context contexto){

        // Gives the titles of the families flagged as accessories. An empty list means none are
        // flagged, and null means the read failed.
        ArrayList<String> listaFamilias = new ArrayList<>();
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {
                String[] campos = {"Titulo","esAccesorio"};
                final Cursor c = baseDatos.query("Familias", campos, null, null, null, null, null);

                if(c.moveToFirst()){
                    do{
                        // The literal is compared with equalsIgnoreCase, so "S" and "s" both
                        // count. A null flag, or any other value, leaves the family out without
                        // throwing.
                        if("S".equalsIgnoreCase(c.getString(1))){
                            listaFamilias.add(c.getString(0));
                        }

                    }while(c.moveToNext());
                }
                c.close();
            } else{
                listaFamilias = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar la lista de las familias que son accesorios.");
            }

        }catch (Exception ex){
            listaFamilias = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion ejecuntado la consulta para obtener la lista de familias que son accesorios: "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return listaFamilias;
    }

    /**
     * Builds a placeholder clause with one "Categoria=?" per accessory family, joined by " or ".
     * For example, three families give: Categoria=? or Categoria=? or Categoria=?; no families
     * give "". The caller must bind the same family list, in the same order, as arguments.
     */
    public static String consultaComparativaAccesorios(Context contexto){

        ArrayList<String> listaFamiliasAccesorios = conseguirListaFamiliasAccesorios(contexto);
        // A failed read gives no families, and so "".
        Integer numeroFamiliasAccesorios = listaFamiliasAccesorios == null ? 0 : listaFamiliasAccesorios.size();
        StringBuilder comparativaAccesorios = new StringBuilder("");
        // The list is read again in its own call here, so the number of ? marks matches the
        // families present at the moment this method runs.
        for(int i=0; i < numeroFamiliasAccesorios; i++){
            if(i==numeroFamiliasAccesorios-1) {
                comparativaAccesorios.append("Categoria=?");
            }else{
                comparativaAccesorios.append("Categoria=? or ");
            }
        }

        return comparativaAccesorios.toString();
    }

    //Métodos para actualizar y obtener la fecha de actualizacion de cada json
    public static Integer actualizarFechaActualizacionJson(Context contexto, String tipoJson, String fecha){

        // Only updates an existing row for tipoJson and never inserts one. The row count that
        // update returns is not checked, so "sinFallos" comes back whether it changed one row or
        // none; the row must already exist for the date to be stored.
        Integer error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("sinFallos");
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {
                String[] args = {tipoJson};
                final ContentValues valores = new ContentValues();
                // The date is stored as the given text. recuperarFechaActualizacionJson parses it
                // back with Utilidades.fechaFormato, so the text must be in the format that method
                // reads.
                valores.put("Fecha", fecha);
                baseDatos.update("Actualizaciones", valores, "TipoJson=?", args);

                error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("sinFallos");

            } else{
                error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("falloAccesoBBDD");
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para actulizar la tabla actualizaciones json: "+tipoJson+" con el la fecha: "+fecha);
            }

        }catch (Exception ex){
            error = Configuracion.getInstanciaConfiguracion(contexto).getPropiedadNumero("falloEjecutandoSql");
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion intentando actualizar la tabla actualizaciones json: "+tipoJson+" valor: "+fecha+" --> "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return error;

    }

    /**
     * Reads the stored date text for tipoJson and parses it with Utilidades.fechaFormato. Gives
     * null when no row exists, when the database cannot be opened, or when the query or the parse
     * throws, since the parse runs inside the same try.
     */
    public static Date recuperarFechaActualizacionJson(Context contexto, String tipoJson){

        Date fecha = null;
        SQLiteDatabase baseDatos = ManejadorBBDD.getInstancia(contexto).abrirBaseDatos();
        try {
            if(baseDatos != null) {
                String[] campos = {"Fecha"};
                String[] where = {tipoJson};
                String condiciones = "TipoJson=?";
                Cursor c = baseDatos.query("Actualizaciones",
                        campos, condiciones, where, null, null, null, "1");

                if(c.moveToFirst()){

                    fecha = Utilidades.fechaFormato(c.getString(0));
                }

                c.close();
            } else{
                fecha = null;
                Log.e(OperarBBDD.class.getSimpleName(),"l>No se ha podido conectar con la BBDD para recuperar la fecha del json: "+ tipoJson);
            }

        }catch (Exception ex){
            fecha = null;
            Log.e(OperarBBDD.class.getSimpleName(),"l>Otra excepcion intentando recuperar la fecha del json: "+tipoJson+
                    " de la tabla actualizacion --> "+ex.getClass().getName()+", "+ex.getClass().getSimpleName()+", "+ex.getMessage());
        }finally {
            ManejadorBBDD.getInstancia(contexto).cerrarBaseDatos();
        }

        return fecha;

    }
}
