// Stand-in for Cordova 2.x's PluginManager, which is not served. It reads the plugins that
// res/xml/config.xml registers (<plugin name="..." value="class"/>) and runs the page's calls on them.
package org.apache.cordova;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private final CordovaInterface cordova;
    private final Map<String, String> clases = new HashMap<String, String>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

    public PluginManager(CordovaWebView app, CordovaInterface cordova) {
        this.cordova = cordova;
        Resources res = cordova.getActivity().getResources();
        XmlResourceParser xml = res.getXml(res.getIdentifier("config", "xml", cordova.getActivity().getPackageName()));
        try {
            for (int evento = xml.getEventType(); evento != XmlPullParser.END_DOCUMENT; evento = xml.next()) {
                if (evento == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
                    clases.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Error reading res/xml/config.xml", e);
        } finally {
            xml.close();
        }
    }

    /**
     * Runs action on the plugin registered as service, created once. Answers what the plugin's
     * execute answers: false for an unknown action.
     */
    public boolean exec(String service, String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            try {
                plugin = (CordovaPlugin) Class.forName(clases.get(service)).newInstance();
            } catch (Exception e) {
                // An unknown service throws here; Cordova instead answers the callback with a
                // class-not-found error.
                throw new IllegalArgumentException("Unknown plugin " + service, e);
            }
            plugin.cordova = cordova;
            plugins.put(service, plugin);
        }
        // A false answer leaves the callback unanswered here, whereas Cordova then sends it an
        // invalid-action error.
        return plugin.execute(action, new JSONArray(rawArgs), callbackContext);
    }
}
