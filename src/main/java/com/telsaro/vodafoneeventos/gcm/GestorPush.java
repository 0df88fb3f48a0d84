package com.telsaro.vodafoneeventos.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telsaro.vodafoneeventos.Main;
import com.telsaro.vodafoneeventos.misc.GestorNotificaciones;

import java.io.IOException;

/**
 * Clase encargada de la gestión del login en los servidores GCM.
 *
 */
public class GestorPush {

	private static final String LOG_TAG = GestorPush.class.getName();

	/**
	 * Keys carry the class name as a prefix so they cannot clash with other entries in the
	 * preferences file.
	 */
	private static final String KEY_REGISTRATION_ID = GestorPush.class.getName() + ".KEY_REGISTRATION_ID";
	private static final String KEY_APP_VERSION = GestorPush.class.getName() + ".KEY_APP_VERSION";

	/**
	 * Eager singleton. The protected constructor still allows subclasses.
	 */
	private static final GestorPush INSTANCE = new GestorPush();
	
	public static GestorPush getInstance() {
		return INSTANCE;
	}
	protected GestorPush() {
		
	}
	
	/**
	 * Método para registrar en el servidor GCM el terminal para que
	 * pueda recibir notificaciones.
	 *  
	 * @return el ID de registro en caso de que sea satisfactorio, o <b><i>null</i></b>
	 * si falla el registro
	 * @throws RuntimeException si no se puede obtener la versión de la aplicación
	 */
	public String registrar(Context ctx) {
		
		// Obtiene el ID de registro almacenado si ya se ejecuto registro previamente
		String regid = getIdRegistroAlmacenado(ctx);
		
		// Registers only when no ID is stored for the current version code. After an upgrade, the
		// lookup returns null and a new ID is requested.
		if (regid == null) {
			// Si no está rellenado el ID de registro almacenado, procedemos a registrar,
			// obteniendo el registration ID
			
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(ctx);
			
			try {
				// register() blocks on the network, so registrar must not be called from the main
				// thread.
				regid = gcm.register(Main.SENDER_ID);
				
				// Almacena el ID para siguientes ocasiones
				setIdRegistroAlmacenado(ctx, regid);
				
			} catch (IOException ex) {
				// On IOException nothing is stored and null is returned, so the next call tries
				// again.
				System.err.println("Error en registro con servidores GCM: " + ex);
			}
		}
		return regid;
	}
	
	/**
	 * Este método deberá ser llamado cada vez que se reciba un mensaje.
	 * Actualmente deja el mensaje en la barra de notificaciones
	 */
	public void procesarMensajeRecibido(Context context, Intent intent) {
		
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type. Since it is likely that GCM will be
             * extended in the future with new message types, just ignore any message types you're
             * not interested in, or that you don't recognize. 
             * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
	           Log.e(LOG_TAG, "Recibido mensaje push de error: " + extras.toString());
	       
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
	          Log.i(LOG_TAG, "Recibido mensaje push de eliminación: " + extras.toString());
	       
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	        	
	    		System.out.println(">>> MENSAJE RECIBIDO: " + extras.toString());
	    		
	    		// Obtiene valores de campos enviados desde el servidor
	    		String id = extras.getString("id");
	    		String body = extras.getString("body");
	    		
	    		// id.hashCode() becomes the notification ID. Messages with the same "id" replace
	    		// one another, while different ones stack. Messages without "id" share ID 0.
	    		GestorNotificaciones.getInstance().mostrarNotificacion(context, id != null ? id.hashCode() : 0, body);
	        }
        }
    }
	
	/**
	 * @return el ID de registro o <b><i>null</i></b> si no existe.
	 */
	private String getIdRegistroAlmacenado(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                Main.NOMBRE_FICHERO_PREFERENCIAS_GCM, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        // Integer.MIN_VALUE marks "never stored", so a first run counts as a version change.
        int registeredVersion = prefs.getInt(KEY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getVersionAplicacion(context);
        // A stored ID is discarded when the version code changes, so registrar requests a new one.
        if (registeredVersion != currentVersion) {
        	System.out.println("Detectado cambio de versión. Reseteando reg. ID");
        	// Elimina el ID almacenado y guarda la versión actual
        	SharedPreferences preferences = Main.getContext().getSharedPreferences(
        			Main.NOMBRE_FICHERO_PREFERENCIAS_GCM, Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = preferences.edit();
        	editor.remove(KEY_REGISTRATION_ID);
        	editor.putInt(KEY_APP_VERSION, currentVersion);
        	// commit() writes synchronously, so the reset is on disk before the method returns.
        	editor.commit();
        	registrationId = null;
        }
        return registrationId;
    }
	
	private void setIdRegistroAlmacenado(Context context, String id) {
		// Writes through Main's application context, which must already be set by Main.onCreate.
		// The context argument is not used.
		SharedPreferences preferences = Main.getContext().getSharedPreferences(
				Main.NOMBRE_FICHERO_PREFERENCIAS_GCM, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_REGISTRATION_ID, id);
		editor.commit();
	}
	
	/**
	 * Returns the manifest versionCode. Looking up the app's own package should not fail, so a
	 * failure is turned into an unchecked exception.
	 */
	protected int getVersionAplicacion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
