/*
 * Shows only the splash layout and hands all further work to the load task.
 */
package es.zenvara.telecorapp.inicio;

import android.app.Activity;
import android.os.Bundle;

import es.zenvara.telecorapp.R;

/**
 * Pantalla de inicio (launcher): muestra la barra de progreso mientras TareasCargaSplash carga los
 * datos del servicio web, y esa tarea abre el menu al terminar.
 */
public class SplashInicioActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Started from every onCreate, so a recreated activity starts a new load. The task is
        // given this activity so that it can open the menu when it finishes.
        new TareasCargaSplash(this).execute();
    }
}
