/*
 * Registers the device for push messages for the web layer and returns the identifiers that go
 * with it. The "registrar" action queues a TareaRegistro on Cordova's thread pool. That task calls
 * GestorPush's registrar, prefixes its result with "GCM:", adds a device id and a description, and
 * answers with one JSON object. Any exception inside the task becomes an error callback.
 */
package com.renvovia.plugins.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.telsaro.vodafoneeventos.Main;
import com.telsaro.vodafoneeventos.gcm.GestorPush;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginPush extends CordovaPlugin {
	
	public PluginPush() {
		super();
	}

	@Override
	public boolean execute(String accion, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		boolean ok=true;
		try {
			if ("registrar".equals(accion)) {
				// execute returns right after queuing the task, and the callback is answered later
				// from the pool thread.
				cordova.getThreadPool().execute(new TareaRegistro(args, callbackContext));
			} else {
				ok=false;
			}
		} catch (Exception e) {
			System.err.println("Error en plugin push: "+e);
			callbackContext.error(e.toString());
		}
		return ok;
	}

	private class TareaRegistro implements Runnable {
		private final CallbackContext callbackContext;
		
		private TareaRegistro(JSONArray args, final CallbackContext callbackContext) {
			this.callbackContext = callbackContext;
		}
		
		@Override
		public void run() {
			try {
				final String pushId ="GCM:"+GestorPush.getInstance().registrar(Main.getContext());
				final String deviceId = getDeviceId();
				final String deviceDesc = getDeviceDesc();
				JSONObject jso =new JSONObject();
				jso.put("push_id", pushId);
				jso.put("device_id", deviceId);
				jso.put("device_desc", deviceDesc);
				callbackContext.success(jso);
				 
			} catch (Exception e) {
				System.err.println("Error al obtener id registro gcm: "+e);
				callbackContext.error(e.toString());
			}
		}
	}
	
	private String getDeviceId() {
		final Object oTm = Main.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The IMEI from TelephonyManager is preferred. When the service is unavailable or the IMEI
		// is null or empty, the ANDROID_ID setting is used instead. Each value is tagged with its
		// source prefix, "IMEI:" or "ANDID:".
		if (oTm instanceof TelephonyManager) {
			final TelephonyManager tm = (TelephonyManager) oTm;
			final String imei=tm.getDeviceId();
			if (imei!=null && imei.length()>0) {
				return "IMEI:"+imei;
			}
		}
		final String id= Secure.getString(Main.getContext().getContentResolver(), Secure.ANDROID_ID);
		return "ANDID:"+id;
	}
	
	private String getDeviceDesc() {
		final String fabricante = Build.MANUFACTURER;
		final String producto = Build.PRODUCT;
		final int version = Build.VERSION.SDK_INT;
		// For example, manufacturer "maker", product "prod" and SDK 19 give "maker prod OS Android
		// 19".
		return fabricante+" "+producto+" OS Android "+version;		
	}
	
}
