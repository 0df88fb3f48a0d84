/*
 * Answers one Cordova action, "facebookInstalado", by asking the package manager whether a fixed
 * package is installed and sending 1 or 0 as a success result. Any other action name returns
 * false.
 */
package com.renvovia.plugins.misc;

import android.content.pm.PackageManager;

import com.telsaro.vodafoneeventos.Main;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PluginDetectorPaquetes extends CordovaPlugin {
	
	@Override
	public boolean execute(String accion, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		boolean ok=true;
		try {
			if ("facebookInstalado".equals(accion)) {
				facebookInstalado(args, callbackContext);
			} else {
				ok=false;
			}
		} catch (Exception e) {
			System.err.println("Error en plugin detector paquetes: "+e);
			callbackContext.error(e.toString());
		}
		return ok;
	}
	
	
	private void facebookInstalado(JSONArray args, final CallbackContext callbackContext) {
		try {			
			PackageManager pm = Main.getContext().getPackageManager();
			// getPackageInfo throws when the package is absent, so reaching the next line means
			// the package is installed.
			pm.getPackageInfo("com.facebook.katana",0);
			callbackContext.success(1);
		} catch (Exception e) {
			callbackContext.success(0);
		}			
	}
	
}
