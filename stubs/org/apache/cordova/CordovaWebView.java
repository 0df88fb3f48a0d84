// Stand-in for Cordova 2.x's CordovaWebView, which is not served: the WebView that shows the web
// app and holds the plugins that its page calls.
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

import org.apache.cordova.api.CordovaInterface;

public class CordovaWebView extends WebView {

    public final PluginManager pluginManager;

    public CordovaWebView(Context context) {
        // Nothing else is set up here, unlike Cordova's constructor.
        super(context);
        this.pluginManager = new PluginManager(this, (CordovaInterface) context);
    }
}
