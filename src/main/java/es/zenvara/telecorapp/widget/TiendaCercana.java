/*
 * Starts or stops GPS location updates for the widget, depending on which widget broadcast
 * arrives; fixes are delivered as GPS_LOCATION_CHANGED broadcasts.
 */
package es.zenvara.telecorapp.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Clase usada por el widget para que reciba eventos de ubicación del GPS.
 */
public class TiendaCercana extends BroadcastReceiver {
	

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		  
        // Rebuilt on each call with the same action and request code, so removeUpdates below
        // matches the PendingIntent registered by an earlier call.
        PendingIntent pendingIntentALocation = PendingIntent.getBroadcast(
            context, 0, 
            new Intent("es.zenvara.telecorapp.widget.GPS_LOCATION_CHANGED"), 
            PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        LocationManager lManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
        	 // Minimum time 0 and minimum distance 0 ask for every fix the GPS provider reports.
        	 lManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, pendingIntentALocation);
        }
        else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
        	 lManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, pendingIntentALocation);
        } // Cualquier otra acción detiene las actualizaciones del GPS
        else {
            lManager.removeUpdates(pendingIntentALocation);
        }
	}
}
