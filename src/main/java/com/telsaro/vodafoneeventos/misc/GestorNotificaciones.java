package com.telsaro.vodafoneeventos.misc;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.telsaro.vodafoneeventos.Main;
import com.telsaro.vodafoneeventos.R;
import com.telsaro.vodafoneeventos.activities.DetalleMensajeActivity;

/**
 * Singleton that builds and posts the notification for a received push message.
 */
public class GestorNotificaciones {
	
	private static final GestorNotificaciones INSTANCE = new GestorNotificaciones();
	
	public static GestorNotificaciones getInstance() {
		return INSTANCE;
	}
	protected GestorNotificaciones() {
		
	}
	
	/**
	 * Muestra una notificación que abre el detalle del mensaje al pulsarla.
	 */
	public void mostrarNotificacion(Context context, int idNotificacion, String texto) {

    	// idNotificacion serves both as notification ID and PendingIntent request code. With
    	// FLAG_UPDATE_CURRENT, a repeated ID updates the existing notification and its extras with
    	// the new text.
    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
    	
 		// Creates an Intent for the Activity
        Intent notifyIntent = new Intent(context, DetalleMensajeActivity.class);
        
        // Añade el mensaje que tendrá visible al abrir la aplicación
        // haciendo click en la notificación
        notifyIntent.putExtra(Main.EXTRA_TXT_MSG, texto);
        
        // Creates the PendingIntent
        PendingIntent notifyPendingIntent =
        		PendingIntent.getActivity(
        				context,
        				idNotificacion,
        				notifyIntent,
        				PendingIntent.FLAG_UPDATE_CURRENT
        				);

		// Puts the PendingIntent into the notification builder
		mBuilder.setContentIntent(notifyPendingIntent);
    	mBuilder.setContentTitle(context.getString(R.string.titulo_notif));
    	mBuilder.setContentText(texto);
    	
    	mBuilder.setSmallIcon(R.drawable.ic_stat_notify);

		// Decoded again on every call. The launcher icon serves as the large icon.
		Bitmap icono = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    	mBuilder.setLargeIcon(icono);

		// Makes notification automatically disappear when the user touches it
		mBuilder.setAutoCancel(true);

		// BigTextStyle notification.
		mBuilder.setStyle(
				new NotificationCompat.BigTextStyle().
					bigText(texto)
				);

		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mBuilder.setSound(alarmSound);

		// Red LED: 500 ms on, 500 ms off.
		mBuilder.setLights(Color.RED, 500, 500);
		// The first value is a delay: wait 500 ms, vibrate 500 ms, pause 500 ms.
		long[] pattern = {500, 500, 500 };
		mBuilder.setVibrate(pattern);

		final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(idNotificacion, mBuilder.build());
    }
}
