/*
 * Holds constants shared across the app, and on creation stores the Application in a static field
 * so code without its own Context can reach one through getContext.
 */
package com.telsaro.vodafoneeventos;

import android.app.Application;
import android.content.Context;

/**
 * La clase principal de configuración necesaria para las
 * notificaciones Push.
 */
public class Main extends Application {


  public final static String EXTRA_TXT_MSG = "extra.msg";

  public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String NOMBRE_FICHERO_PREFERENCIAS_PLUGIN = "prefs";
	
	/**
	 * Preferences file where the push registration ID and app version are stored.
	 */
	public static final String NOMBRE_FICHERO_PREFERENCIAS_GCM = "prefs_gcm";

	private static Context mContext;

    @Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
	}

	@Override
	public void onTerminate() {
        System.out.println("Aplicación terminada");
	}

	public static Context getContext() {
		// Null until onCreate has run.
		return mContext;
	}
	
	public static void exit() {
		System.exit(0);
	}
	
}
