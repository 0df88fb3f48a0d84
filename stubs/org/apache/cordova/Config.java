// Stand-in for Cordova 2.x's Config, which is not served: the start page of the web app.
package org.apache.cordova;

public class Config {

    public static String getStartUrl() {
        // The URL is fixed here; Cordova takes the start page from config.xml's content element.
        return "file:///android_asset/www/index.html";
    }
}
