/*
 * Creates and resets the app's SQLite schema. onCreate builds fourteen tables from statements in
 * ConstantesBBDD and then seeds the update-date table. onUpgrade drops the same fourteen tables
 * and rebuilds them through onCreate, so an upgrade discards all stored rows. The table names in
 * borrarBaseDatos must stay in step with the ones that crearBaseDatos creates.
 */
package es.zenvara.telecorapp.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.zenvara.telecorapp.inicio.objetos.FechaActualizacion;

public class BaseDatosSQLiteHelper extends SQLiteOpenHelper{

    public BaseDatosSQLiteHelper(Context contexto, String nombreBBDD,
                                 SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombreBBDD, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        crearBaseDatos(db);
    }

    @Override
    // cuando la versión de la base de datos cambie
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
        // Runs whenever the version differs, with no per-version migration. The old and new
        // version numbers are ignored, and every table is dropped and recreated empty apart from
        // the seed rows.
        borrarBaseDatos(db);
        onCreate(db);
    }

    private void crearBaseDatos(SQLiteDatabase db) {
        // Runs before any of the ConstantesBBDD create strings are read below.
        ConstantesBBDD.inicializarCrearTablas();

        db.execSQL(ConstantesBBDD.crearTablaActualizaciones);
        db.execSQL(ConstantesBBDD.crearTablaTiendas);
        db.execSQL(ConstantesBBDD.crearTablaBanners);

        db.execSQL(ConstantesBBDD.crearTablaModosPago);
        db.execSQL(ConstantesBBDD.crearTablaTiposDescuento);
        db.execSQL(ConstantesBBDD.crearTablaTarifas);
        db.execSQL(ConstantesBBDD.crearTablaOperadores);
        db.execSQL(ConstantesBBDD.crearTablaFamilias);
        db.execSQL(ConstantesBBDD.crearTablaModalidades);
        db.execSQL(ConstantesBBDD.crearTablaTiposCliente);

        db.execSQL(ConstantesBBDD.crearTablaProductos);
        db.execSQL(ConstantesBBDD.crearTablaTarifasProducto);
        db.execSQL(ConstantesBBDD.crearTablaPropiedadesProducto);
        db.execSQL(ConstantesBBDD.crearTablaPublicacionesProducto);

        // The seed rows go in only after all tables exist, because the Actualizaciones table has
        // to be there to receive them.
        poblarBaseDatos(db);
    }

    private void borrarBaseDatos(SQLiteDatabase db) {
        // Each drop uses "if exists", so a schema that was only partly created can still be
        // cleared without an error.
        db.execSQL("drop table if exists Actualizaciones;");
        db.execSQL("drop table if exists Tiendas;");
        db.execSQL("drop table if exists Banners;");

        db.execSQL("drop table if exists ModosPago;");
        db.execSQL("drop table if exists TiposDescuento;");
        db.execSQL("drop table if exists Tarifas;");
        db.execSQL("drop table if exists Operadores;");
        db.execSQL("drop table if exists Familias;");
        db.execSQL("drop table if exists Modalidades;");
        db.execSQL("drop table if exists TiposCliente;");

        db.execSQL("drop table if exists Productos;");
        db.execSQL("drop table if exists TarifasProducto;");
        db.execSQL("drop table if exists PropiedadesProducto;");
        db.execSQL("drop table if exists PublicacionesProducto;");
    }

    /**
     * Adds one Actualizaciones row for each of four JSON types, each with an empty date string.
     * Each INSERT is built by FechaActualizacion.sqlInsertarFechaActualizacion and comes out like
     * insert into Actualizaciones (TipoJson, Fecha) values ('Banners', '');
     */
    private void poblarBaseDatos(SQLiteDatabase db) {
        db.execSQL(new FechaActualizacion("Banners", "")
                .sqlInsertarFechaActualizacion());
        db.execSQL(new FechaActualizacion("Tiendas", "")
                .sqlInsertarFechaActualizacion());
        db.execSQL(new FechaActualizacion("Catalogo", "")
                .sqlInsertarFechaActualizacion());
        db.execSQL(new FechaActualizacion("CacheImagenes", "")
                .sqlInsertarFechaActualizacion());
    }

}
