package es.zenvara.telecorapp;

/**
 * Clase Manifest
 * 
 * Fichero destinado a la definición de permisos
 */

public final class Manifest {
	/**
	 * Holds permission names as string constants for use in code.
	 */
	public static final class permission {

        public static final String MAPS_RECEIVE = ".localizador.permission.MAPS_RECEIVE";
    }
}
