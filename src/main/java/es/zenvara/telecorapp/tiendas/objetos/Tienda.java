/*
 * Holds one shop's data, filled by Gson from the JSON keys the annotations give, built by hand
 * through the 16-argument constructor or read back from a Parcel. The same 16 text fields go into
 * the Parcel and into the SQL insert and delete strings built for a Tiendas table, and id is in
 * none of them. Coordinates are kept as text, and the two address methods join fields for display.
 */
package es.zenvara.telecorapp.tiendas.objetos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Tienda  implements Parcelable
{
    /**
     * No annotation, so Gson fills it from a key named id; neither other constructor sets it, so a
     * Tienda from a Parcel or from the 16-argument constructor has a null id.
     */
    private Integer id;
    @SerializedName("cod_tienda")
    private String identificador;
    @SerializedName("descripcion")
    private String nombre;
    @SerializedName("via")
    private String via;
    @SerializedName("domicilio")
    private String domicilio;
    @SerializedName("numero")
    private String numero;
    @SerializedName("escalera")
    private String escalera;
    @SerializedName("piso")
    private String piso;
    @SerializedName("puerta")
    private String puerta;
    @SerializedName("codigo_postal")
    private String codigoPostal;
    @SerializedName("localidad")
    private String localidad;
    @SerializedName("provincia")
    private String provincia;
    @SerializedName("tel_fijo")
    private String telefono;
    @SerializedName("fax")
    private String fax;
    @SerializedName("horario")
    private String horario;
    /**
     * Latitude is read from coordenadaX and longitude from coordenadaY, both as strings.
     */
    @SerializedName("coordenadaX")
    private String latitud;
    @SerializedName("coordenadaY")
    private String longitud;

    /**
     * No-argument constructor used by Gson, which then sets the fields from the JSON.
     */
    public Tienda() {}

    public Tienda(String identificador, String nombre, String via, String domicilio, String numero, String escalera, String piso, String puerta, String codigoPostal, String localidad,
                     String provincia, String telefono, String fax, String horario, String latitud, String longitud)
    {
        this.identificador = identificador;
        this.nombre = nombre;
        this.via = via;
        this.domicilio = domicilio;
        this.numero = numero;
        this.escalera = escalera;
        this.piso = piso;
        this.puerta = puerta;
        this.codigoPostal = codigoPostal;
        this.localidad = localidad;
        this.provincia = provincia;
        this.telefono = telefono;
        this.fax = fax;
        this.horario = horario;
        this.latitud = latitud;
        this.longitud = longitud;
    }

    public Integer getId() { return id; }
    public String getIdentificador() { return identificador; }
    public String getNombre() { return nombre; }
    public String getVia() { return via; }
    public String getDomicilio() { return domicilio; }
    public String getNumero() { return numero; }
    public String getEscalera() { return escalera; }
    public String getPiso() { return piso; }
    public String getPuerta() { return puerta; }
    public String getCodigoPostal() { return codigoPostal; }
    public String getLocalidad() { return localidad; }
    public String getProvincia() { return provincia; }
    public String getTelefono() { return telefono; }
    public String getFax() { return fax; }
    public String getHorario() { return horario; }
    public String getLatitud() { return latitud; }
    public String getLongitud() { return longitud; }

    /**
     * telefono and fax are the only fields that can change after construction; changing either
     * changes the WHERE clause sqlBorrarTienda builds.
     */
    public void setTelefono(String telefono) { this.telefono = telefono; }
    public void setFax(String fax) { this.fax = fax; }

    public String formarDireccionUno()
    {
        // Fields are joined with spaces except piso and puerta, which are glued together. For
        // example, via "C/", domicilio "Mayor", numero "5", escalera "", piso "2" and puerta "B"
        // give "C/ Mayor 5  2B", and a null field appears as "null".
        return via + " " + domicilio + " " + numero + " " + escalera + " " + piso + puerta;
    }

    public String formarDireccionDos()
    {
        // For example, "42001", "Soria" and "Soria" give "42001 Soria (Soria)".
        return codigoPostal + " " + localidad + " (" + provincia + ")";
    }

    /**
     * Returns the same CREATOR instance as the public field.
     */
    public static Parcelable.Creator<Tienda> getCreator() { return CREATOR; }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The write order must match the read order in Tienda(Parcel) field for field; reordering
        // either side shifts every later value.
        out.writeString(identificador);
        out.writeString(nombre);
        out.writeString(via);
        out.writeString(domicilio);
        out.writeString(numero);
        out.writeString(escalera);
        out.writeString(piso);
        out.writeString(puerta);
        out.writeString(codigoPostal);
        out.writeString(localidad);
        out.writeString(provincia);
        out.writeString(telefono);
        out.writeString(fax);
        out.writeString(horario);
        out.writeString(latitud);
        out.writeString(longitud);
    }

    /**
     * The framework uses this to rebuild Tienda objects from a Parcel, through the private
     * constructor below.
     */
    public static final Parcelable.Creator<Tienda> CREATOR = new Parcelable.Creator<Tienda>()
    {
        @Override
        public Tienda createFromParcel(Parcel in)
        {
            return new Tienda(in);
        }

        @Override
        public Tienda[] newArray(int size)
        {
            return new Tienda[size];
        }
    };

    private Tienda(Parcel in) {
        identificador = in.readString();
        nombre = in.readString();
        via = in.readString();
        domicilio = in.readString();
        numero = in.readString();
        escalera = in.readString();
        piso = in.readString();
        puerta = in.readString();
        codigoPostal = in.readString();
        localidad = in.readString();
        provincia = in.readString();
        telefono = in.readString();
        fax = in.readString();
        horario = in.readString();
        latitud = in.readString();
        longitud = in.readString();
    }

    // Duplica las comillas simples para usar el valor dentro de un literal SQL; null se mantiene
    private static String escapar(String valor)
    {
        return valor == null ? null : valor.replace("'", "''");
    }

    public String sqlInsertarTienda()
    {
        // Every value goes between single quotes after escapar, so "d'Or" is written as 'd''Or'; a
        // null field becomes the quoted text 'null', not SQL NULL.
        return "insert into Tiendas " +
                "(Identificador, Nombre, Via, Domicilio, Numero, Escalera, Piso, Puerta, CodigoPostal, Localidad, Provincia, Telefono, Fax, Horario, Latitud, Longitud) values " +
                "('" + escapar(identificador) + "', '" + escapar(nombre) + "', '" + escapar(via) + "', '" + escapar(domicilio) + "', '" + escapar(numero) + "', '" + escapar(escalera) + "', '" + escapar(piso) + "', '" + escapar(puerta) + "', '" + escapar(codigoPostal) +
                "', '" + escapar(localidad) + "', '" + escapar(provincia) + "', '" + escapar(telefono) + "', '" + escapar(fax) + "', '" + escapar(horario) + "', '" + escapar(latitud) + "', '" + escapar(longitud) + "');";
    }

    public String sqlBorrarTienda()
    {
        // Deletes only rows equal to this shop in all 16 columns, and every such row when there
        // are duplicates. The row stays if any column differs from what was inserted, such as
        // telefono after setTelefono.
        return "delete from Tiendas where " +
                "Identificador='" + escapar(identificador) + "' and Nombre='" + escapar(nombre) + "' and Via='" + escapar(via) +
                "' and Domicilio='" + escapar(domicilio) + "' and Numero='" + escapar(numero) + "' and Escalera='" + escapar(escalera) +
                "' and Piso='" + escapar(piso) + "' and Puerta='" + escapar(puerta) + "' and CodigoPostal='" + escapar(codigoPostal) +
                "' and Localidad='" + escapar(localidad) + "' and Provincia='" + escapar(provincia) + "' and Telefono='" + escapar(telefono) +
                "' and Fax='" + escapar(fax) + "' and Horario='" + escapar(horario) + "' and Latitud='" + escapar(latitud) + "' and Longitud='" + escapar(longitud) +
                "';";
    }
}
