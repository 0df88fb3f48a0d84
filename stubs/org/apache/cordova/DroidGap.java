// Stand-in for Cordova 2.x's DroidGap, which is not served: the activity that hosts the web app in
// a CordovaWebView. The splash screen is not shown.
package org.apache.cordova;

import android.app.Activity;

import org.apache.cordova.api.CordovaInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DroidGap extends Activity implements CordovaInterface {

    protected CordovaWebView appView;

    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    /** Creates the WebView and shows it. */
    public void init() {
        // Cordova's init also attaches its web view and chrome clients; this stub attaches none.
        appView = new CordovaWebView(this);
        setContentView(appView);
    }

    /** Keeps the property in the activity's intent extras, where Cordova reads its properties. */
    public void setIntegerProperty(String name, int value) {
        getIntent().putExtra(name, value);
    }

    public void loadUrl(String url, int time) {
        // time is ignored here; Cordova shows the splash screen for that long.
        appView.loadUrl(url);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }
}
