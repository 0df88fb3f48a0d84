/*
 * Stores and reads key-value data for the web layer in one private SharedPreferences file, named
 * by Main's constant and reached through Main.getContext(). execute maps each action name to a
 * getter, a setter or delete. Every handler takes the key from args[0] and reports a missing key
 * as an error. Integers are stored as longs, with Long.MIN_VALUE as a "no value" marker. Objects
 * and arrays are stored as their JSON text and parsed back on read. Writes use commit, so the
 * callback reports whether the write was persisted.
 */
package com.renvovia.plugins.persistencia;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsaro.vodafoneeventos.Main;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin cordova para persistir datos.
 */
public class PluginPersistencia extends CordovaPlugin {
	
	/**
	 * Returns false only for an unrecognised action. An exception from a handler is sent as an
	 * error and the method still returns true, for example the ClassCastException
	 * SharedPreferences throws when a key holds a different type.
	 */
	@Override
	public boolean execute(String accion, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		boolean ok=true;
		try {
			if ("getString".equals(accion)) {
				getString(callbackContext, args);
			} else if ("getInt".equals(accion)) {
				getInt(callbackContext, args);
			} else if ("getObject".equals(accion)) {
				getObject(callbackContext, args);
			} else if ("getArray".equals(accion)) {
				getArray(callbackContext, args);
			} else if ("setString".equals(accion)) {
				setString(callbackContext, args);
			} else if ("setInt".equals(accion)) {
				setInt(callbackContext, args);
			} else if ("setObject".equals(accion)) {
				setObject(callbackContext, args);
			} else if ("setArray".equals(accion)) {
				setArray(callbackContext, args);
			} else if ("delete".equals(accion)) {
				delete(callbackContext, args);
			} else {
				ok=false;
			}
		} catch (Exception e) {
			System.err.println("Error en plugin persistencia: "+e);
			callbackContext.error(e.toString());
		}
		return ok;
	}
	
	private void getString(CallbackContext callbackContext, JSONArray args) {
		final String clave = args.optString(0, null);
		if (clave == null) {
			callbackContext.error("La clave debe ser el primer argumento");
		} else {			
			SharedPreferences prefs = Main.getContext().getSharedPreferences(Main.NOMBRE_FICHERO_PREFERENCIAS_PLUGIN, Context.MODE_PRIVATE);
			final String noHayDatos = "";
			// A missing key answers with the same empty string that a stored empty value would
			// give.
			if (prefs.contains(clave)) {
				String txt = prefs.getString(clave, noHayDatos);
				callbackContext.success(txt);
			} else {
				callbackContext.success(noHayDatos);
			}	
		}
	}
	
	private void getInt(CallbackContext callbackContext, JSONArray args) {
		final String clave = args.optString(0, null);
		if (clave == null) {
			callbackContext.error("La clave debe ser el primer argumento");
		} else {
			SharedPreferences prefs = Main.getContext().getSharedPreferences(Main.NOMBRE_FICHERO_PREFERENCIAS_PLUGIN, Context.MODE_PRIVATE);
			// Long.MIN_VALUE marks "no usable long", and setInt refuses to store this value
			// through the plugin.
			final long noHayDatos = Long.MIN_VALUE;
			if (prefs.contains(clave)) {
				long valor = prefs.getLong(clave, noHayDatos);
				if (valor != noHayDatos) {
					// The long goes back as decimal text, so a stored 42 is sent as "42". A
					// missing key answers with a null string instead.
					callbackContext.success(valor+"");
				} else {
					callbackContext.error("El elemento guardado en esa clave no es un entero");
				}
			} else {
				callbackContext.success((String)null);
			}
		}
	}
	
	private void getObject(CallbackContext callbackContext, JSONArray args) {
		final String clave = args.optString(0, null);
		if (clave == null) {
			callbackContext.error("La clave debe ser el primer argumento");
		} else {
			SharedPreferences prefs = Main.getContext().getSharedPreferences(Main.NOMBRE_FICHERO_PREFERENCIAS_PLUGIN, Context.MODE_PRIVATE);
			if (prefs.contains(clave)) {
				String txt = prefs.getString(clave, "");
				// Empty stored text counts as no object and gets an empty success. Text that does
				// not parse as a JSON object becomes an error.
				if (txt.length()>0) {
					try {
						JSONObject obj = new JSONObject(txt);
						callbackContext.success(obj);
					} catch (JSONException e) {
						callbackContext.error("El elemento guardado en esa clave no es un objeto JSON");
					}
					
				} else {
					callbackContext.success();
				}
			} else {
				callbackContext.success();
			}
			
		}
	}
	
	private void getArray(CallbackContext callbackContext, JSONArray args) {
		final String clave = args.optString(0, null);
		if (clave == null) {
			callbackContext.error("La clave debe ser el primer argumento");
		} else {
			SharedPreferences prefs = Main.getContext().getSharedPreferences(Main.NOMBRE_FICHERO_PREFERENCIAS_PLUGIN, Context.MODE_PRIVATE);
			// Missing keys and empty stored text both answer with an empty array, [], unlike
			// getObject, which sends an empty success.
			final JSONArray noHayDatos = new JSONArray();
			if (prefs.contains(clave)) {
				String txt = prefs.getString(clave, "");
				if (txt.length()>0) {
					try {
						JSONArray array = new JSONArray(txt);
						callbackContext.success(array);
					} catch (JSONException e) {
						callbackContext.error("El elemento guardado en esa clave no es un array de objetos JSON");
					}
					
				} else {
					callbackContext.success(noHayDatos);
				}
			} else {
				callbackContext.success(noHayDatos);
			}
			
		}
	}
	
	private void setString(CallbackContext callbackContext, JSONArray args) {
		final String clave = args.optString(0, null);
		if (clave == null) {
			callbackContext.error("La clave debe ser el primer argumento");
		} else {
			// A missing second argument is rejected, while an empty string is accepted and stored.
			final String valor = args.optString(1, null);
			if (valor == null) {
				callbackContext.error("El valor debe ser el segundo argumento");
			} else {				
				SharedPreferences ajustes = Main.getContext().getSharedPreferences(Main.NOMBRE_FICHERO_PREFERENCIAS_PLUGIN, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = ajustes.edit();
				editor.putString(clave, valor);
				// commit writes synchronously and returns false when the write fails, and that
				// result becomes an error callback.
				if (editor.commit()) {
					callbackContext.success();
				} else {
					callbackContext.error("No se pudo guardar el valor");
				}
			}
		}
	}
	

	private void setInt(CallbackContext callbackContext, JSONArray args) {
		final String clave = args.optString(0, null);
		if (clave == null) {
			callbackContext.error("La clave debe ser el primer argumento");
		} else {
			// optLong falls back to Long.MIN_VALUE when args[1] is missing or not numeric, so that
			// value serves as the "absent" test. A real Long.MIN_VALUE argument is also rejected,
			// matching getInt's marker. A fractional number is truncated, so 3.7 is stored as 3.
			final long valor = args.optLong(1,Long.MIN_VALUE);
			if (valor == Long.MIN_VALUE) {
				callbackContext.error("El valor entero debe ser el segundo argumento.");
			} else {
				SharedPreferences ajustes = Main.getContext().getSharedPreferences(Main.NOMBRE_FICHERO_PREFERENCIAS_PLUGIN, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = ajustes.edit();
				editor.putLong(clave, valor);
				if (editor.commit()) {
					callbackContext.success();
				} else {
					callbackContext.error("No se pudo guardar el valor");
				}
			}
		}		
	}
	
	/**
	 * Objects go through setString, where optString turns the JSON value in args[1] into its text
	 * form for getObject to parse back.
	 */
	private void setObject(CallbackContext callbackContext, JSONArray args) {
		setString(callbackContext, args);
	}
	
	/**
	 * Same storage path as setObject. getArray later parses the text back as a JSONArray.
	 */
	private void setArray(CallbackContext callbackContext, JSONArray args) {
		setString(callbackContext, args);
	}
	
	private void delete(CallbackContext callbackContext, JSONArray args) {
		final String clave = args.optString(0, null);
		if (clave == null) {
			callbackContext.error("La clave debe ser el primer argumento");
		} else {
			SharedPreferences ajustes = Main.getContext().getSharedPreferences(Main.NOMBRE_FICHERO_PREFERENCIAS_PLUGIN, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = ajustes.edit();
			editor.remove(clave);
			if (editor.commit()) {
				callbackContext.success();
			} else {
				callbackContext.error("No se pudo eliminar el valor");
			}
			
		}
	}
	
}
