package es.zenvara.telecorapp.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import es.zenvara.telecorapp.R;
import es.zenvara.telecorapp.comunes.Utilidades;
import es.zenvara.telecorapp.inicio.SplashInicioActivity;
import es.zenvara.telecorapp.sqlite.OperarBBDD;

/**
 * Clase encargada de la actualización del widget
 */
public class ActualizarLocalizacionBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Método que realiza la actualización del widget, recupera la localización e identifica cuál es la tienda más cercana
     * @param context contexto
     * @param intent objeto intent
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Extras carry one of the LocationManager keys checked below.
        Bundle b = intent.getExtras();
        RemoteViews vistaWidget = new RemoteViews(context.getPackageName(), R.layout.widget_tienda_cercana);
        // Starts true, so a location update, or extras with none of the keys, keeps the route
        // buttons shown.
        Boolean gpsActivado = true;

        // click para abrir la aplicación
        Intent intentAbrirAplicacion = new Intent(context, SplashInicioActivity.class);

        PendingIntent pendingIntentAbrirAplicacion = PendingIntent.getActivity(context, 0, intentAbrirAplicacion, 0);
        vistaWidget.setOnClickPendingIntent(R.id.widget, pendingIntentAbrirAplicacion);

        if(b.containsKey(LocationManager.KEY_LOCATION_CHANGED)) // si la acción disparada es el cambio de localización
        {
            Location loc = (Location)b.get(LocationManager.KEY_LOCATION_CHANGED);

            TiendaWidget tiendaCercana = Utilidades.conseguirTiendaCercana(OperarBBDD.recuperarListaTiendasWidget(context), loc.getLatitude(), loc.getLongitude());

            vistaWidget.setTextViewText(R.id.widget_tienda, tiendaCercana.getTexto());

            // click para abrir la ruta en transporte (en coche)
            Intent intentCoche = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:" + "ll=" + tiendaCercana.getLatitud() + "," + tiendaCercana.getLongitud()));

            // Both route intents use request code 0 but differ in their URI, so each gets its own
            // PendingIntent. With equal URIs the second would reuse the first.
            PendingIntent pendingIntentCoche = PendingIntent.getActivity(context, 0, intentCoche, 0);
            vistaWidget.setOnClickPendingIntent(R.id.widget_boton_ruta_coche, pendingIntentCoche);

            // click para abrir la ruta a pie
            Intent intentPie = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:" + "ll=" + tiendaCercana.getLatitud() + "," + tiendaCercana.getLongitud() + "&mode=w"));

            // "&mode=w" asks for walking, e.g. "google.navigation:ll=40.41,-3.70&mode=w". Without
            // it the car route is used.
            PendingIntent pendingIntentPie = PendingIntent.getActivity(context, 0, intentPie, 0);
            vistaWidget.setOnClickPendingIntent(R.id.widget_boton_ruta_pie, pendingIntentPie);
        }
        else
        {
            // Only LocationProvider.AVAILABLE counts as active. Temporarily unavailable or out of
            // service hides the buttons.
            if(b.containsKey(LocationManager.KEY_STATUS_CHANGED))
                gpsActivado = b.getInt(LocationManager.KEY_STATUS_CHANGED) == LocationProvider.AVAILABLE;
            else if(b.containsKey(LocationManager.KEY_PROVIDER_ENABLED))
                gpsActivado = b.getBoolean(LocationManager.KEY_PROVIDER_ENABLED);
        }

        if(gpsActivado)
        {
            vistaWidget.setViewVisibility(R.id.widget_boton_ruta_pie, View.VISIBLE);
            vistaWidget.setViewVisibility(R.id.widget_boton_ruta_coche, View.VISIBLE);
        }
        else
        {
            vistaWidget.setViewVisibility(R.id.widget_boton_ruta_pie, View.GONE);
            vistaWidget.setViewVisibility(R.id.widget_boton_ruta_coche, View.GONE);
            // Replaces the shop text with the waiting-for-GPS message.
            vistaWidget.setTextViewText(R.id.widget_tienda, context.getResources().getString(R.string.esperando_gps));
        }

        ComponentName componentName = new ComponentName(context, TiendaCercana.class);
        AppWidgetManager manageWidgets = AppWidgetManager.getInstance(context);
        // A location replaces the whole view of every TiendaCercana widget, having set everything
        // it shows. A provider change only shows or hides the buttons and may replace the text:
        // the shop text and the route actions of the last location stay.
        if(b.containsKey(LocationManager.KEY_LOCATION_CHANGED))
            manageWidgets.updateAppWidget(componentName, vistaWidget);
        else
            manageWidgets.partiallyUpdateAppWidget(manageWidgets.getAppWidgetIds(componentName), vistaWidget);
    }
}
