// Stand-in for Cordova 2.x's CordovaInterface, which is not served: what a plugin asks of its host.
package org.apache.cordova.api;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

/**
 * Cordova's interface also declares activity-result and messaging methods.
 */
public interface CordovaInterface {

    Activity getActivity();

    ExecutorService getThreadPool();
}
