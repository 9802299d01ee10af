/*
 * Holds the SQLite names and statements for the local database: table names, column names, and
 * drop and delete statements fixed when the class loads, plus create statements that exist only
 * after inicializarCrearTablas runs. Every statement concatenates the table and column constants,
 * so renaming a constant changes the schema and any query that uses it together. The create fields
 * start as null, so inicializarCrearTablas must be called before any of them is executed. Nothing
 * here touches a database; callers pass these strings to it.
 */
package es.zenvara.telecorapp.sqlite;

import android.provider.BaseColumns;

/**
 * Esta clase específica todas las cadenas necesarias para trabajar con las tablas
 * de la base de datos.
 */
public class ConstantesBBDD {
    
    // <editor-fold defaultstate="expanded" desc="Ficheros JSON">
    public static final String catalogoNombreJsonActualizacion = "Catalogo";
    /**
     * "Tiendas" here has the same value as tablaTiendas, and "Banners" on the next line the same
     * as tablaBanners, but they are separate constants, so changing one group leaves the other as
     * it was.
     */
    public static final String tiendasNombreJsonActualizacion = "Tiendas";
    public static final String bannerNombreJsonActualizacion = "Banners";
    
    /**
     * No table in this class is named "CacheImagenes" or "Catalogo"; these two names are used only
     * through this JSON group.
     */
    public static final String cacheImagenesActualizacion = "CacheImagenes";
    // </editor-fold>
    
    // <editor-fold defaultstate="expanded" desc="Tablas">
    public static final String tablaActualizaciones = "Actualizaciones";
    /**
     * Table names are placed unquoted into every statement below, so each must remain a plain SQL
     * identifier without spaces or quotes; otherwise the drop, delete and create strings would not
     * parse.
     */
    public static final String tablaTiendas = "Tiendas";
    public static final String tablaModosPago = "ModosPago";
    public static final String tablaTiposDescuento = "TiposDescuento";
    public static final String tablaTarifas = "Tarifas";
    public static final String tablaOperadores = "Operadores";
    public static final String tablaFamilias = "Familias";
    public static final String tablaModalidades = "Modalidades";
    public static final String tablaTiposCliente = "TiposCliente";
    public static final String tablaProductos = "Productos";
    public static final String tablaTarifasProducto = "TarifasProducto";
    public static final String tablaPropiedadesProducto = "PropiedadesProducto";
    public static final String tablaPublicacionesProducto = "PublicacionesProducto";
    /**
     * Banners is the last of the fourteen tables; any new table needs its name here plus matching
     * drop, delete, column and create entries below.
     */
    public static final String tablaBanners = "Banners";
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Comandos Generales">
    // Eliminar
    public static final String eliminarTablaActualizaciones = "drop table if exists "+tablaActualizaciones+";";
    /**
     * For example, eliminarTablaTiendas reads exactly "drop table if exists Tiendas;", with no
     * space before the semicolon.
     */
    public static final String eliminarTablaTiendas = "drop table if exists "+tablaTiendas+";";
    public static final String eliminarTablaModosPago = "drop table if exists "+tablaModosPago+";";
    public static final String eliminarTablaTiposDescuento = "drop table if exists "+tablaTiposDescuento+";";
    public static final String eliminarTablaTarifas = "drop table if exists "+tablaTarifas+";";
    public static final String eliminarTablaOperadores = "drop table if exists "+tablaOperadores+";";
    public static final String eliminarTablaFamilias = "drop table if exists "+tablaFamilias+";";
    public static final String eliminarTablaModalidades = "drop table if exists "+tablaModalidades+";";
    public static final String eliminarTablaTiposCliente = "drop table if exists "+tablaTiposCliente+";";
    public static final String eliminarTablaProductos = "drop table if exists "+tablaProductos+";";
    public static final String eliminarTablaTarifasProducto = "drop table if exists "+tablaTarifasProducto+";";
    public static final String eliminarTablaPropiedadesProducto = "drop table if exists "+tablaPropiedadesProducto+";";
    public static final String eliminarTablaPublicacionesProducto = "drop table if exists "+tablaPublicacionesProducto+";";
    /**
     * Unlike the create statements, these drop strings need no initialisation call; they are
     * complete as soon as the class is loaded.
     */
    public static final String eliminarTablaBanners = "drop table if exists "+tablaBanners+";";

    // Vaciar
    public static final String vaciarTablaActualizaciones = "delete from "+tablaActualizaciones+";";
    public static final String vaciarTablaTiendas = "delete from "+tablaTiendas+";";
    public static final String vaciarTablaModosPago = "delete from "+tablaModosPago+";";
    public static final String vaciarTablaTiposDescuento = "delete from "+tablaTiposDescuento+";";
    public static final String vaciarTablaTarifas = "delete from "+tablaTarifas+";";
    public static final String vaciarTablaOperadores = "delete from "+tablaOperadores+";";
    public static final String vaciarTablaFamilias = "delete from "+tablaFamilias+";";
    public static final String vaciarTablaModalidades = "delete from "+tablaModalidades+";";
    public static final String vaciarTablaTiposCliente = "delete from "+tablaTiposCliente+";";
    public static final String vaciarTablaProductos = "delete from "+tablaProductos+";";
    public static final String vaciarTablaTarifasProducto = "delete from "+tablaTarifasProducto+";";
    public static final String vaciarTablaPropiedadesProducto = "delete from "+tablaPropiedadesProducto+";";
    public static final String vaciarTablaPublicacionesProducto = "delete from "+tablaPublicacionesProducto+";";
    /**
     * The delete statements, like the drops, cover all fourteen tables in the same order as the
     * table names above.
     */
    public static final String vaciarTablaBanners = "delete from "+tablaBanners+";";
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas Actualizaciones">
    public static final String columnaActualizacionesId = BaseColumns._ID;      // Int Autoincrements
    /**
     * TipoJson is declared not null, so an insert without it fails; Fecha may be null and, being
     * text, sorts and compares as a string, not as a date.
     */
    public static final String columnaActualizacionesTipoJson = "TipoJson";     // String
    public static final String columnaActualizacionesFecha = "Fecha";           // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas Tiendas">
    public static final String columnaTiendasId = BaseColumns._ID;             // int
    /**
     * Here Identificador is text and required, whereas in every other table that has an
     * Identificador column it is a nullable integer.
     */
    public static final String columnaTiendasIdentificador = "Identificador";  // String
    public static final String columnaTiendasNombre = "Nombre";                // String
    public static final String columnaTiendasVia = "Via";                      // String
    public static final String columnaTiendasDomicilio = "Domicilio";          // String
    public static final String columnaTiendasNumero = "Numero";                // String
    public static final String columnaTiendasEscalera = "Escalera";            // String
    public static final String columnaTiendasPiso = "Piso";                    // String
    public static final String columnaTiendasPuerta = "Puerta";                // String
    public static final String columnaTiendasCodigoPostal = "CodigoPostal";    // String
    public static final String columnaTiendasLocalidad = "Localidad";          // String
    public static final String columnaTiendasProvincia = "Provincia";          // String
    public static final String columnaTiendasTelefono = "Telefono";            // String
    /**
     * Nombre, Fax and Horario are the only nullable Tiendas columns; every other non-key column is
     * not null, so a row missing, for instance, Escalera is rejected by the constraint, and an
     * empty string has to be written instead.
     */
    public static final String columnaTiendasFax = "Fax";                      // String
    public static final String columnaTiendasHorario = "Horario";              // String
    /**
     * Latitud and Longitud are declared real not null, so coordinates are stored as floating-point
     * numbers and a store without both cannot be inserted.
     */
    public static final String columnaTiendasLatitud = "Latitud";              // Float
    public static final String columnaTiendasLongitud = "Longitud";            // Float
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas ModosPago">
    public static final String columnaModosPagoId = BaseColumns._ID;                // int
    /**
     * Identificador appears in twelve of the fourteen tables, never with a unique constraint, so
     * inserting the same value twice creates two rows with different _id values.
     */
    public static final String columnaModosPagoIdentificador = "Identificador";     // int
    public static final String columnaModosPagoTitulo = "Titulo";                   // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas TiposDescuento">
    public static final String columnaTiposDescuentoId = BaseColumns._ID;                // int
    public static final String columnaTiposDescuentoIdentificador = "Identificador";     // int
    public static final String columnaTiposDescuentoTitulo = "Titulo";                   // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas Tarifas">
    public static final String columnaTarifasId = BaseColumns._ID;                // int
    public static final String columnaTarifasIdentificador = "Identificador";     // int
    /**
     * IdOperador is a plain integer with no foreign key clause, so SQLite does not check that any
     * Operadores row holds a matching value.
     */
    public static final String columnaTarifasIdOperador = "IdOperador";           // int
    public static final String columnaTarifasTipo = "Tipo";                       // String
    public static final String columnaTarifasTitulo = "Titulo";                   // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas Operadores">
    public static final String columnaOperadoresId = BaseColumns._ID;                // int
    public static final String columnaOperadoresIdentificador = "Identificador";     // int
    public static final String columnaOperadoresTitulo = "Titulo";                   // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas Familias">
    public static final String columnaFamiliasId = BaseColumns._ID;               // int
    public static final String columnaFamiliasIdentificador = "Identificador";    // int
    public static final String columnaFamiliasTitulo = "Titulo";                  // String
    public static final String columnaFamiliasImagen = "Imagen";                  // String
    /**
     * esAccesorio is stored as text, not as an integer flag, so whatever value is written comes
     * back as a string; it is also the only column name here that starts in lowercase.
     */
    public static final String columnaFamiliasEsAccesorio = "esAccesorio";        // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas Modalidades">
    public static final String columnaModalidadesId = BaseColumns._ID;                // int
    public static final String columnaModalidadesIdentificador = "Identificador";     // int
    public static final String columnaModalidadesTitulo = "Titulo";                   // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas TiposCliente">
    public static final String columnaTiposClienteId = BaseColumns._ID;                // int
    public static final String columnaTiposClienteIdentificador = "Identificador";     // int
    public static final String columnaTiposClienteTitulo = "Titulo";                   // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas Productos">
    public static final String columnaProductosId = BaseColumns._ID;                // int
    /**
     * Apart from _id, every Productos column is nullable, so a product row can be inserted with
     * any subset of these values.
     */
    public static final String columnaProductosIdentificador = "Identificador";     // int
    public static final String columnaProductosNombre = "Nombre";                   // String
    public static final String columnaProductosCategoria = "Categoria";             // String
    public static final String columnaProductosFabricante = "Fabricante";           // String
    public static final String columnaProductosDescripcion = "Descripcion";         // String
    public static final String columnaProductosImagen = "Imagen";                   // String
    public static final String columnaProductosEslogan= "Eslogan";                  // String
    /**
     * TiendaVentaOnline is the last Productos column, and in the create statement it closes the
     * column list.
     */
    public static final String columnaProductosTiendaVentaOnline = "TiendaVentaOnline";     // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas TarifasProducto">
    public static final String columnaTarifasProductoId = BaseColumns._ID;                    // int
    public static final String columnaTarifasProductoIdentificador = "Identificador";         // int
    /**
     * IdProducto, IdOperador, IdOperadorTarifa, IdModalidad and IdTipoCliente link a row to other
     * tables only by value; no foreign keys are declared, so rows whose referenced rows are
     * missing or deleted are still accepted.
     */
    public static final String columnaTarifasProductoIdProducto = "IdProducto";               // int
    public static final String columnaTarifasProductoIdOperador = "IdOperador";               // int
    public static final String columnaTarifasProductoIdOperadorTarifa = "IdOperadorTarifa";   // int
    /**
     * Precio, TipoImpuesto, Financiacion and Descuento are stored as real; amounts such as 19.99
     * are kept as binary floating point, so a value read back may differ from the decimal that was
     * written in its last digits.
     */
    public static final String columnaTarifasProductoPrecio = "Precio";                       // Float
    public static final String columnaTarifasProductoMoneda = "Moneda";                       // String
    public static final String columnaTarifasProductoTipoImpuesto = "TipoImpuesto";           // Float
    public static final String columnaTarifasProductoFinanciacion = "Financiacion";           // Float
    /**
     * TipoDescuento is text here even though a separate TiposDescuento table with integer
     * Identificador exists; nothing in this schema ties the two.
     */
    public static final String columnaTarifasProductoTipoDescuento = "TipoDescuento";         // String
    public static final String columnaTarifasProductoDescuento = "Descuento";                 // Float
    public static final String columnaTarifasProductoTarifaPlana = "TarifaPlana";             // String
    public static final String columnaTarifasProductoImagenTarifa = "ImagenTarifa";           // String
    public static final String columnaTarifasProductoConIva = "ConIva";                       // String
    public static final String columnaTarifasProductoTituloTarifa = "TituloTarifa";           // String
    /**
     * Permanencia and Puntos are the only integer columns of TarifasProducto that are not
     * identifiers; GastoMinimo, despite sitting beside them, is text.
     */
    public static final String columnaTarifasProductoPermanencia = "Permanencia";             // int
    public static final String columnaTarifasProductoCanjePuntos = "CanjePuntos";             // String
    public static final String columnaTarifasProductoPuntos = "Puntos";                       // int
    public static final String columnaTarifasProductoPortabilidad = "Portabilidad";           // String
    /**
     * ModoPago is text while ModosPago.Identificador is an integer, so the two are not linked by
     * type or constraint.
     */
    public static final String columnaTarifasProductoModoPago = "ModoPago";                   // String
    public static final String columnaTarifasProductoIdModalidad = "IdModalidad";             // int
    public static final String columnaTarifasProductoIdTipoCliente = "IdTipoCliente";         // int
    public static final String columnaTarifasProductoGastoMinimo = "GastoMinimo";             // String
    public static final String columnaTarifasProductoDescripcion = "Descripcion";             // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas PropiedadesProducto">
    public static final String columnaPropiedadesProductoId = BaseColumns._ID;                      // int
    public static final String columnaPropiedadesProductoIdentificador = "Identificador";           // int
    public static final String columnaPropiedadesProductoNombre = "Nombre";                         // String
    /**
     * In the create statement IdProducto comes before Nombre, the reverse of the order declared
     * here; a "select *" returns columns in the create statement's order, so code reading by
     * position must follow that order.
     */
    public static final String columnaPropiedadesProductoIdProducto = "IdProducto";                 // int
    public static final String columnaPropiedadesProductoBloque = "Bloque";                         // String
    public static final String columnaPropiedadesProductoGrupo = "Grupo";                           // String
    public static final String columnaPropiedadesProductoTipoDato = "TipoDato";                     // String
    /**
     * IdPropiedadPadre is an integer with no constraint, so any value, including one matching no
     * row, is stored as given.
     */
    public static final String columnaPropiedadesProductoIdPropiedadPadre = "IdPropiedadPadre";     // int
    public static final String columnaPropiedadesProductoMostrarTitulo = "MostrarTitulo";           // String
    public static final String columnaPropiedadesProductoNombreNo = "NombreNo";                     // String
    public static final String columnaPropiedadesProductoValor = "Valor";                           // String
    public static final String columnaPropiedadesProductoVisible = "Visible";                       // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas PublicacionesProducto">
    public static final String columnaPublicacionesProductoId = BaseColumns._ID;                // int
    /**
     * PublicacionesProducto has no Identificador column; its rows are identified only by the
     * generated _id.
     */
    public static final String columnaPublicacionesProductoIdProducto = "IdProducto";           // int
    public static final String columnaPublicacionesProductoIdOperador = "IdOperador";           // int
    public static final String columnaPublicacionesProductoPrecio = "Precio";                   // Float
    public static final String columnaPublicacionesProductoFinanciacion = "Financiacion";       // Float
    public static final String columnaPublicacionesProductoTextoPrecio = "TextoPrecio";         // String
    public static final String columnaPublicacionesProductoTextoFinanciacion = "TextoFinanciacion";         // String
    /**
     * Eani is the last PublicacionesProducto column and is stored as text, so any leading zeros in
     * a written value are kept.
     */
    public static final String columnaPublicacionesProductoEani = "Eani";                       // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Columnas Banners">
    public static final String columnaBannersId = BaseColumns._ID;                    // int
    public static final String columnaBannersIdentificador = "Identificador";         // int
    /**
     * Ruta is a nullable text column; a Banners row can be inserted with only Identificador, or
     * with no values at all.
     */
    public static final String columnaBannersRuta = "Ruta";                           // String
    // </editor-fold>

    // <editor-fold defaultstate="expanded" desc="Crear tablas">
    public static String crearTablaActualizaciones = null;
    public static String crearTablaTiendas = null;
    public static String crearTablaModosPago = null;
    public static String crearTablaTiposDescuento = null;
    public static String crearTablaTarifas = null;
    public static String crearTablaOperadores = null;
    public static String crearTablaFamilias = null;
    public static String crearTablaModalidades = null;
    public static String crearTablaTiposCliente = null;
    public static String crearTablaProductos = null;
    public static String crearTablaTarifasProducto = null;
    public static String crearTablaPropiedadesProducto = null;
    public static String crearTablaPublicacionesProducto = null;
    public static String crearTablaBanners = null;
    // </editor-fold>

    public static void inicializarCrearTablas()
    {
        // Each table's statement is built in its own StringBuilder, one column clause per append,
        // then stored in the matching crearTabla field. Calling the method again rebuilds the same
        // strings. Because the statements take effect only when a table is created, renaming a
        // column constant changes new databases only; existing tables keep the old name until they
        // are dropped and created again.
        StringBuilder sentenciaCrearTabla = new StringBuilder();
        // Each statement opens with "create table Name( " and every column clause but the last
        // ends in ", ".
        sentenciaCrearTabla.append("create table "+tablaActualizaciones+"( ");
        // "integer primary key autoincrement" makes _id an alias for SQLite's rowid and ensures
        // ids are never reused, even after rows are deleted.
        sentenciaCrearTabla.append(columnaActualizacionesId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaActualizacionesTipoJson+" text not null, ");
        sentenciaCrearTabla.append(columnaActualizacionesFecha+" text);");
        // The finished string here is "create table Actualizaciones( _id integer primary key
        // autoincrement, TipoJson text not null, Fecha text);".
        crearTablaActualizaciones = sentenciaCrearTabla.toString();

        // A new StringBuilder is needed for each table; appending to the previous one would put
        // the whole Actualizaciones statement in front of the Tiendas one.
        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaTiendas+"( ");
        sentenciaCrearTabla.append(columnaTiendasId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaTiendasIdentificador+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasNombre+" text, ");
        // The not null constraints below are checked only when rows are inserted or updated, not
        // when this statement is built or run.
        sentenciaCrearTabla.append(columnaTiendasVia+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasDomicilio+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasNumero+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasEscalera+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasPiso+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasPuerta+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasCodigoPostal+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasLocalidad+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasProvincia+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasTelefono+" text not null, ");
        sentenciaCrearTabla.append(columnaTiendasFax+" text, ");
        sentenciaCrearTabla.append(columnaTiendasHorario+" text, ");
        sentenciaCrearTabla.append(columnaTiendasLatitud+" real not null, ");
        // The last clause ends in ");" instead of ", ", closing both the column list and the
        // statement; a column added after it must take over the ");" and this line must end in ",
        // ".
        sentenciaCrearTabla.append(columnaTiendasLongitud+" real not null);");
        crearTablaTiendas = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        // Traced through, this block yields "create table ModosPago( _id integer primary key
        // autoincrement, Identificador integer, Titulo text);".
        sentenciaCrearTabla.append("create table "+tablaModosPago+"( ");
        sentenciaCrearTabla.append(columnaModosPagoId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaModosPagoIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaModosPagoTitulo+" text);");
        crearTablaModosPago = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaTiposDescuento+"( ");
        sentenciaCrearTabla.append(columnaTiposDescuentoId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaTiposDescuentoIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaTiposDescuentoTitulo+" text);");
        crearTablaTiposDescuento = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaTarifas+"( ");
        sentenciaCrearTabla.append(columnaTarifasId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaTarifasIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasIdOperador+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasTipo+" text, ");
        sentenciaCrearTabla.append(columnaTarifasTitulo+" text);");
        crearTablaTarifas = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaOperadores+"( ");
        sentenciaCrearTabla.append(columnaOperadoresId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaOperadoresIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaOperadoresTitulo+" text);");
        crearTablaOperadores = sentenciaCrearTabla.toString();

        // Familias gets two text columns beyond the common shape, Imagen and esAccesorio, both
        // nullable.
        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaFamilias+"( ");
        sentenciaCrearTabla.append(columnaFamiliasId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaFamiliasIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaFamiliasTitulo+" text, ");
        sentenciaCrearTabla.append(columnaFamiliasImagen+" text, ");
        sentenciaCrearTabla.append(columnaFamiliasEsAccesorio+" text);");
        crearTablaFamilias = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaModalidades+"( ");
        sentenciaCrearTabla.append(columnaModalidadesId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaModalidadesIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaModalidadesTitulo+" text);");
        crearTablaModalidades = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaTiposCliente+"( ");
        sentenciaCrearTabla.append(columnaTiposClienteId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaTiposClienteIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaTiposClienteTitulo+" text);");
        crearTablaTiposCliente = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        // Apart from _id, the Productos statement declares no constraints, so every column beyond
        // the key may be null.
        sentenciaCrearTabla.append("create table "+tablaProductos+"( ");
        sentenciaCrearTabla.append(columnaProductosId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaProductosIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaProductosNombre+" text, ");
        sentenciaCrearTabla.append(columnaProductosCategoria+" text, ");
        sentenciaCrearTabla.append(columnaProductosFabricante+" text, ");
        sentenciaCrearTabla.append(columnaProductosDescripcion+" text, ");
        sentenciaCrearTabla.append(columnaProductosImagen+" text, ");
        sentenciaCrearTabla.append(columnaProductosEslogan+" text, ");
        sentenciaCrearTabla.append(columnaProductosTiendaVentaOnline+" text);");
        crearTablaProductos = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        // TarifasProducto is the widest table, with 24 columns in this statement, and as in the
        // other tables only _id carries a constraint.
        sentenciaCrearTabla.append("create table "+tablaTarifasProducto+"( ");
        sentenciaCrearTabla.append(columnaTarifasProductoId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaTarifasProductoIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasProductoIdProducto+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasProductoIdOperador+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasProductoIdOperadorTarifa+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasProductoPrecio+" real, ");
        sentenciaCrearTabla.append(columnaTarifasProductoMoneda+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoTipoImpuesto+" real, ");
        sentenciaCrearTabla.append(columnaTarifasProductoFinanciacion+" real, ");
        sentenciaCrearTabla.append(columnaTarifasProductoTipoDescuento+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoDescuento+" real, ");
        sentenciaCrearTabla.append(columnaTarifasProductoTarifaPlana+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoImagenTarifa+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoConIva+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoTituloTarifa+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoPermanencia+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasProductoCanjePuntos+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoPuntos+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasProductoPortabilidad+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoModoPago+" text, ");
        sentenciaCrearTabla.append(columnaTarifasProductoIdModalidad+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasProductoIdTipoCliente+" integer, ");
        sentenciaCrearTabla.append(columnaTarifasProductoGastoMinimo+" text, ");
        // Descripcion here is unrelated to Productos.Descripcion despite the shared name; each
        // lives in its own table.
        sentenciaCrearTabla.append(columnaTarifasProductoDescripcion+" text);");
        crearTablaTarifasProducto = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaPropiedadesProducto+"( ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoIdentificador+" integer, ");
        // IdProducto is appended before Nombre, which fixes the order of columns in the created
        // table regardless of how the constants above are declared.
        sentenciaCrearTabla.append(columnaPropiedadesProductoIdProducto+" integer, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoNombre+" text, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoBloque+" text, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoGrupo+" text, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoTipoDato+" text, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoIdPropiedadPadre+" integer, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoMostrarTitulo+" text, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoNombreNo+" text, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoValor+" text, ");
        sentenciaCrearTabla.append(columnaPropiedadesProductoVisible+" text);");
        crearTablaPropiedadesProducto = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        // PublicacionesProducto goes straight from _id to IdProducto because it has no
        // Identificador column.
        sentenciaCrearTabla.append("create table "+tablaPublicacionesProducto+"( ");
        sentenciaCrearTabla.append(columnaPublicacionesProductoId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaPublicacionesProductoIdProducto+" integer, ");
        sentenciaCrearTabla.append(columnaPublicacionesProductoIdOperador+" integer, ");
        sentenciaCrearTabla.append(columnaPublicacionesProductoPrecio+" real, ");
        sentenciaCrearTabla.append(columnaPublicacionesProductoFinanciacion+" real, ");
        sentenciaCrearTabla.append(columnaPublicacionesProductoTextoPrecio+" text, ");
        sentenciaCrearTabla.append(columnaPublicacionesProductoTextoFinanciacion+" text, ");
        sentenciaCrearTabla.append(columnaPublicacionesProductoEani+" text);");
        crearTablaPublicacionesProducto = sentenciaCrearTabla.toString();

        sentenciaCrearTabla = new StringBuilder();
        sentenciaCrearTabla.append("create table "+tablaBanners+"( ");
        sentenciaCrearTabla.append(columnaBannersId+" integer primary key autoincrement, ");
        sentenciaCrearTabla.append(columnaBannersIdentificador+" integer, ");
        sentenciaCrearTabla.append(columnaBannersRuta+" text);");
        // After this last assignment all fourteen crearTabla fields hold complete create
        // statements.
        crearTablaBanners = sentenciaCrearTabla.toString();
    }
}
