// Stand-in for Cordova 2.x's CordovaPlugin, which is not served: the base class of every plugin.
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova's base class also keeps webView and offers initialize.
 */
public class CordovaPlugin {

    /** The host, set by the PluginManager before the first execute. */
    public CordovaInterface cordova;

    /** Runs an action; false means the action is unknown. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
