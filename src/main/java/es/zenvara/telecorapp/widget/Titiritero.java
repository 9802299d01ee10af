package es.zenvara.telecorapp.widget;

import java.util.ArrayList;

/**
 * Clase usada por DispositivoInformacion para manejar los datos de los hilos lanzados por cada widget
 *y sincronizar las llamadas a la vista de la imagen del producto con el id del último hilo.<br><br>
 *Este titiritero controla los ids del hilo y id del widget y en caso de existir otro hilo para el mismo id de widget
 *comprueba cual es el más actual y por tanto se queda con el último.<br><br>
 *Esta clase sólo existe para una sincronización de imagenes, ya que como se pueden 
 *actualizar muchos widgets a la vez, varios de ellos pueden tener la misma imagen o el mismo hilo para mostrarla
 *y por eso se necesitan el id de hilo y el id de widget para comprobar que el hilo es el último que se lanzo de todos.
 *Si comprobamos que no es el último significa que hay otro hilo más actual que se esta descargando la foto y
 *por tanto no actualizaremos la vista.
 */
public class Titiritero{

	/**
	 * Created eagerly as the single instance. Its list is shared by every download thread of every
	 * widget.
	 */
	private static Titiritero instancia = new Titiritero();
	private ArrayList<HiloTitiritero> listaIdsHilos;
	
	private Titiritero(){
		listaIdsHilos = new ArrayList<HiloTitiritero>();
	}
	
	public static Titiritero getInstancia(){
		return instancia;
	}
	
	/** Devuelve la lista de Ids de hilos y widgets para los que se esta actualizando la imagen */
	public ArrayList<HiloTitiritero> getListaIdsHilos() {
		// Callers add to this list directly, holding this instance's lock as its methods do.
		// Entries stay in insertion order, oldest first.
		return listaIdsHilos;
	}
	
	/**
	 * Devuelve true si el hilo dado es el último que se ha lanzado con id widget más nuevo y false sino.
	 * Por tanto sino es el último no se actualizará la imagen porque ya hay un hilo lanzado más actual.
	 * @param hilo Hilo que comprobar.
	 * @return <b>true</b> Si el el hilo es el último con id más actual. <br>
	 * <b>false</b> Si el hilo no es el último.
	 */
	public synchronized Boolean ultimoHiloWidget(HiloTitiritero hilo){
		// Stays false for an empty list or when the widget has no entry, e.g. after a newer
		// download already cleared it.
		Boolean ultimoHiloMismoId = false;
		Boolean encontrado = false;
		
		//Coloco el indice que controlo el for al tamaño de la lista - 1 que es la última posición.
		if (listaIdsHilos.size() > 0){
			
			// Scans from the end and stops at the first entry with the same widget id, which is
			// the newest one. For example, with [(11,7),(12,8),(13,7)] and hilo (11,7), the scan
			// hits (13,7) first and returns false.
			for (int indice = listaIdsHilos.size() - 1; !encontrado && indice >= 0; indice--){
				//Si en la lista existe el mismo id de widget y es el último añadido si que lo actualizo
				//Recorro desde la última posición de la lista por si hay algún duplicado el último siempre es el correcto
				if (listaIdsHilos.get(indice).mismoIdWidget(hilo)){
					ultimoHiloMismoId = listaIdsHilos.get(indice).equals(hilo);
					encontrado = true;
				}
			}
		}
		else{
			ultimoHiloMismoId = false;
		}
		
		
		return ultimoHiloMismoId;
	}
	
	/**
	 * Metodo que elimina los elementos de la lista que tengan el mismo id de widget. Esto se hace
	 * porque para ese id de widget se acaba de actualizar la imagen y por tanto ya no sirven todos los
	 * hilos creados hasta el momento.
	 * @param hilo Hilo que tiene el id del widget.
	 */
	public synchronized void limpiarListaIdWidget(HiloTitiritero hilo){
		
		// Entries are collected first and removed afterwards, because removing inside a for-each
		// over the same list throws ConcurrentModificationException.
		ArrayList<HiloTitiritero> listaBorrar = new ArrayList<HiloTitiritero>();
		
		for (HiloTitiritero hiloLista : listaIdsHilos){
			if (hiloLista.mismoIdWidget(hilo)){
				listaBorrar.add(hiloLista);
			}
		}
		
		// removeAll matches by equals, so every collected entry is removed, including duplicates.
		listaIdsHilos.removeAll(listaBorrar);		
	}	
}
