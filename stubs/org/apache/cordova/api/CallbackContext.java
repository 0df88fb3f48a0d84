// Stand-in for Cordova 2.x's CallbackContext, which is not served. Cordova sends a plugin's answer to
// the page's JavaScript; this one keeps it (ok or error, and the message) for whoever reads it.
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackContext {

    private boolean finished;
    private boolean ok;
    private Object message;

    public void success() {
        sendResult(true, null);
    }

    public void success(int message) {
        sendResult(true, message);
    }

    public void success(String message) {
        sendResult(true, message);
    }

    public void success(JSONObject message) {
        sendResult(true, message);
    }

    public void success(JSONArray message) {
        sendResult(true, message);
    }

    public void error(String message) {
        sendResult(false, message);
    }

    /** As in Cordova, only the first answer counts. */
    private synchronized void sendResult(boolean ok, Object message) {
        // Every answer finishes the context here; Cordova keeps it open when a result asks to keep
        // the callback.
        if (!finished) {
            this.finished = true;
            this.ok = ok;
            this.message = message;
        }
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public synchronized boolean isOk() {
        return ok;
    }

    public synchronized Object getMessage() {
        return message;
    }
}
