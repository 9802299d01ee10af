/*
 * Configures a newly placed device widget without showing a screen: it fills the widget through
 * DispositivoInformacion.actualizarWidget, schedules the repeating refresh alarm and returns the
 * widget id as the result.
 */
package es.zenvara.telecorapp.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

/**
 * Actividad de configuración del widget con la información de un dispositivo.
 */
public class DispositivoInformacionConfig extends Activity{

	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
		Intent intentOrigen = getIntent();
		Bundle extras = intentOrigen.getExtras();
		widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// Canceled is set first, so the host gets a cancel if the activity ends before the OK
		// result below.
		setResult(RESULT_CANCELED);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		DispositivoInformacion.actualizarWidget(this, appWidgetManager, widgetId, 2);
		
		// 5 * 60 = 300: the first alarm fires 300 s from now, then every 300 * 1000 = 300000 ms.
		Integer lapsoEncendido = 5 * 60;
		
		Intent intent = new Intent("es.zenvara.telecorapp.widget.ACTUALIZACION_ALARMA");
		// Same action, request code 0 and flags 0 as in DispositivoInformacion.onReceive, so each
		// setRepeating call replaces the other's alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, lapsoEncendido);
		
		// salta la alarma a partir de la hora actual del dispositivo suman el lapso de encendido
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), lapsoEncendido * 1000, pendingIntent);
		
		
		// The alarm intent doubles as the result, carrying the widget id for the host.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, intent);
		
		
		
		Log.i(getClass().getSimpleName(), "l>Widget: " + widgetId + " configurado correctamente.");
		
		finish();
    }
}
