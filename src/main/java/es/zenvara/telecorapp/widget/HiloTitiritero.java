package es.zenvara.telecorapp.widget;

/**
 * Clase usada por el titiritero para guardar el id del hilo que se lanza y el id del widget
 *para el que se lanza.<br><br>
 *Esta clase sólo se utiliza para una sincronización de imagenes, ya que como se pueden 
 *actualizar muchos widgets a la vez, varios de ellos pueden tener la misma imagen o el mismo hilo para mostrarla
 *y por eso se necesitan el id de hilo y el id de widget para comprobar que el hilo es el último que se lanzo de todos.
 *Si comprobamos que no es el último significa que hay otro hilo más actual que se esta descargando la foto y
 *por tanto no actualizaremos la vista (a veces puede darse el caso de que otro con el mismo id de widget no
 *esta terminado pero al actualizar los demás se bloqueará la vista y cuando termine el hilo no se mostrará)
 */
public class HiloTitiritero{
	/**
	 * Both fields are boxed and may be null; comparisons treat two nulls as equal.
	 */
	private Long idHilo;
	private Integer idWidget;
	
	public HiloTitiritero(){
		
	}
	
	public HiloTitiritero(Long p_idHilo, Integer p_idWidget){
		this.idHilo = p_idHilo;
		this.idWidget = p_idWidget;
	}
	
	public Long getIdHilo() {
		return idHilo;
	}
	public void setIdHilo(Long idHilo) {
		this.idHilo = idHilo;
	}
	public Integer getIdWidget() {
		return idWidget;
	}
	public void setIdWidget(Integer idWidget) {
		this.idWidget = idWidget;
	}
	
	/**
	 * Two entries are equal only when both the thread id and the widget id match. ultimoHiloWidget
	 * relies on this to recognise the newest entry of a widget.
	 */
	@Override
	public boolean equals(Object otro){
		Boolean iguales = false;
		
		if (otro instanceof HiloTitiritero){
			HiloTitiritero comparar = (HiloTitiritero) otro;
			if (mismoValor(this.idWidget, comparar.getIdWidget()) && mismoValor(this.idHilo, comparar.getIdHilo())){
				iguales = true;
			}
		}
		
		return iguales;
	}
	
	/**
	 * Compara este hilo con otro por el identificador del widget de los hilos. En otras 
	 * palabras es como si fuera el equals pero sin comparar el identificador del hilo.
	 * @param otro Hilo con el que comparar.
	 * @return <b>true</b> si ambos hilos tienen el mismo identificador de widget.
	 */
	public boolean mismoIdWidget(HiloTitiritero otro){
		// Ignores the thread id, so it groups all downloads of the same widget.
		Boolean mismoIdWidget = false;
		
		if (mismoValor(this.idWidget, otro.getIdWidget())){
			mismoIdWidget = true;
		}
		
		return mismoIdWidget;
	}
	
	/** Compara dos valores por su contenido, admitiendo nulos. */
	private static boolean mismoValor(Object uno, Object otro){
		// For example, mismoValor(null, null) is true and mismoValor(null, 5) is false.
		return uno == null ? otro == null : uno.equals(otro);
	}
}
