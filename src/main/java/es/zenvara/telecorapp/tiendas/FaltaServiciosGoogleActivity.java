/*
 * Offers to install the Play services package: one button opens its store listing and closes this
 * screen, the other only closes the screen.
 */
package es.zenvara.telecorapp.tiendas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.actionbar.BarraAcciones;

/**
 * Clase que facilita la descarga automatica de los "Google Play Services" desde el MarketPlace
 *
 */
public class FaltaServiciosGoogleActivity extends BarraAcciones {

    /**
     * Metodo que organiza el comportamiento inicial de la GUI
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiendas_falta_servicios_google);
        Button btnInstalar = (Button) findViewById(R.id.localizador_btn_instalar);
        Button btnVolver = (Button) findViewById(R.id.localizador_btn_volver);
        btnInstalar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = "com.google.android.gms";
                // The market scheme asks the store app to open the details page for the given
                // package id.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + name));
                // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
                // CLEAR_WHEN_TASK_RESET drops it when the task is reset.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                // Finishing after the launch means going back from the store does not return to
                // this screen.
                finish();
            }
        });
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
